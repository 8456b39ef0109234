/*
 * Builds the Customization tab: a plugin list backed by model, a read-only area showing the
 * selected plugin's script from pluginMap, a button that downloads the selected plugin into
 * ./plugins/, and a list of ./config/ files with a button that loads the chosen file's text.
 * Plugin names reach model through the Runnable r, which reads the first column of each row from a
 * URLResourceLoader, while updater wraps construction of a LoadData in its own thread. Errors from
 * both buttons are written to the Console in red. A single instance is built when the class loads.
 */
package core.ui.components;

import core.connection.LoadData;
import core.connection.URLResourceLoader;
import core.util.Plugin;

import java.awt.Color;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

public class Customization {
	

	//GUI Components of the Customization tab.
	private Customization (){
		// The panel and widgets are created and configured here, but nothing is added to
		// customizationPanel in this constructor.
		customizationPanel = new JPanel();
		configFileInfo = new JTextArea();
		configFileInfoScrollPane = new JScrollPane();
		configFileLabel = new JLabel();
		configFileList = new JList<>();
		configFileScrollPane = new JScrollPane();
		configFileSelectButton = new JButton();
		installPluginButton = new JButton();
		pluginInfo = new JTextArea();
		pluginInfoScrollPane = new JScrollPane();
		pluginListLabel = new JLabel();
		pluginScrollPane = new JScrollPane();
		// model and pluginMap are instance field initializers, so they are already set when this
		// constructor body runs, even though they are declared further down.
		pluginList = new JList<>(model);
		
		pluginList
		.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
			public void valueChanged(
					javax.swing.event.ListSelectionEvent ev) {
				// LoadData's refresh clears the selection, leaving nothing to show.
				if (pluginList.getSelectedValue() == null) {
					return;
				}
				// Looks up the selected entry's text in pluginMap and shows that plugin's script
				// in the read-only info area.
				pluginInfo.setText(pluginMap
						.get(pluginList.getSelectedValue().toString())
						.getScript());
			}
		});
		
		
		pluginScrollPane.setViewportView(pluginList);

		pluginListLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 18));
		pluginListLabel.setHorizontalAlignment(SwingConstants.CENTER);
		pluginListLabel.setText("Available Plugins");
		pluginListLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		pluginInfoScrollPane.setHorizontalScrollBar(null);

		pluginInfo.setEditable(false);
		pluginInfo.setColumns(20);
		pluginInfo
				.setFont(new java.awt.Font("Monospaced", java.awt.Font.BOLD, 12));
		pluginInfo.setLineWrap(true);
		pluginInfo.setRows(5);
		pluginInfo.setText("Selected plugin info will appear here.");
		pluginInfoScrollPane.setViewportView(pluginInfo);

		installPluginButton
				.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 14));
		installPluginButton.setText("Get Plugin!");
		installPluginButton
				.setToolTipText("Click to download selected plugin");
		installPluginButton
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						installPluginButtonActionPerformed(evt);
					}
				});

		// File.list gives null when ./config/ is missing or unreadable, so an empty array is used
		// and the list simply shows nothing.
		configFileList.setListData(Objects.requireNonNullElse(new File("./config/").list(), new String[0]));
		configFileScrollPane.setViewportView(configFileList);

		configFileLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 18));
		configFileLabel.setHorizontalAlignment(SwingConstants.CENTER);
		configFileLabel.setText("Config Files");
		configFileLabel.setHorizontalTextPosition(SwingConstants.CENTER);

		configFileInfo.setColumns(20);
		configFileInfo
				.setFont(new java.awt.Font("Monospaced", java.awt.Font.BOLD, 12));
		configFileInfo.setLineWrap(true);
		configFileInfo.setRows(5);
		configFileInfo
				.setText("Selected config file info will appear here.");
		configFileInfoScrollPane.setViewportView(configFileInfo);

		configFileSelectButton
				.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 14));
		configFileSelectButton.setText("Open File!");
		configFileSelectButton
				.setToolTipText("Press to open the selected config file");
		configFileSelectButton
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						try {
							// Reads the whole selected file, resolved against ./config/, into the
							// info area; with no selection the null value throws, and the
							// exception is written to the console.
							configFileInfo.setText(Files.readString(new File("./config/",
									configFileList.getSelectedValue().toString()).toPath()));
						} catch (Exception e) {
							Console.writeToConsole(e, Color.RED);
						}
					}
				});
	}
	
	
	/**
	 * Created but not started in this file; its only work is constructing a LoadData off the
	 * calling thread.
	 */
	public final Thread updater = new Thread(new Runnable(){

		public void run() {
			new LoadData();
			
		}
		
	});
	
	
	/**
	 * The loader is made once per Customization instance; run appends the first element of each
	 * row of its plugin data to model, which pluginList displays.
	 */
	Runnable r = new Runnable() {
		URLResourceLoader loader = new URLResourceLoader();
		@Override
		public void run() {
			for(int i = 0; i<loader.getPluginData().getData().length; i++) {
				model.addElement(loader.getPluginData().getData()[i][0]);
			}
		}
		
	};
	
	private JTextArea configFileInfo;
	private JScrollPane configFileInfoScrollPane;
	private JLabel configFileLabel;
	private JList configFileList;
	private JScrollPane configFileScrollPane;
	private JButton configFileSelectButton;
	private JPanel customizationPanel;
	private JButton installPluginButton;
	private JTextArea pluginInfo;
	private JScrollPane pluginInfoScrollPane;
	private JList pluginList;
	private JLabel pluginListLabel;
	private JScrollPane pluginScrollPane;
	
	
	public static Customization getSingleton() {
		if(instance == null) {
			return new Customization();
		} else {
			return instance;
		}
	}
	
	/**
	 * Resolves the target file first, so a rejected name fails before any connection is opened;
	 * any exception, including one from an empty selection, ends up in the console in red.
	 */
	private void installPluginButtonActionPerformed(
			java.awt.event.ActionEvent evt) {
		try {
			File target = pluginFile(pluginMap.get(pluginList.getSelectedValue())
					.getName());
			try (BufferedInputStream in = new BufferedInputStream(new URL(
					pluginMap.get(pluginList.getSelectedValue())
							.getDownload()).openStream());
					FileOutputStream fos = new FileOutputStream(target)) {

				// Copies in 1024-byte chunks until read returns -1 at end of stream;
				// try-with-resources closes both streams even when a read or write fails, leaving
				// whatever was written so far.
				byte data[] = new byte[1024];
				int count;
				while ((count = in.read(data, 0, data.length)) != -1) {
					fos.write(data, 0, count);
				}
			}

		} catch (Exception e) {
			Console.writeToConsole(e, Color.RED);
		}
	}

	/**
	 * Maps a plugin name to ./plugins/<name>.jar and refuses any name whose canonical path falls
	 * outside ./plugins/. For example "tools" resolves inside and is returned, while "../tools"
	 * resolves to a sibling of plugins and throws IOException.
	 */
	private static File pluginFile(String name) throws IOException {
		File base = new File("./plugins/");
		File target = new File(base, name + ".jar");
		// The trailing separator keeps a sibling folder such as plugins2 from passing the prefix
		// test.
		String basePath = base.getCanonicalPath() + File.separator;
		if (!target.getCanonicalPath().startsWith(basePath)) {
			throw new IOException("Invalid plugin name: " + name);
		}
		return target;
	}

	/**
	 * Holds the names shown by pluginList; filled by r.
	 */
	public final DefaultListModel model = new DefaultListModel();
	/**
	 * Built at class load; getSingleton returns it.
	 */
	private static Customization instance = new Customization();
	/**
	 * Keyed by the text of a plugin list entry; both the selection listener and the install button
	 * look plugins up here.
	 */
	public final Map<String, Plugin> pluginMap = new HashMap<>();


	
	
	//Getters and Setters for Customization tab objects.
	public JTextArea getConfigFileInfo() {
		return configFileInfo;
	}


	public JScrollPane getConfigFileInfoScrollPane() {
		return configFileInfoScrollPane;
	}


	public JLabel getConfigFileLabel() {
		return configFileLabel;
	}


	public JList getConfigFileList() {
		return configFileList;
	}


	public JScrollPane getConfigFileScrollPane() {
		return configFileScrollPane;
	}


	public JButton getConfigFileSelectButton() {
		return configFileSelectButton;
	}


	public JPanel getCustomizationPanel() {
		return customizationPanel;
	}


	public JButton getInstallPluginButton() {
		return installPluginButton;
	}


	public JTextArea getPluginInfo() {
		return pluginInfo;
	}


	public JScrollPane getPluginInfoScrollPane() {
		return pluginInfoScrollPane;
	}


	public JList getPluginList() {
		return pluginList;
	}


	public JLabel getPluginListLabel() {
		return pluginListLabel;
	}


	public JScrollPane getPluginScrollPane() {
		return pluginScrollPane;
	}


	public void setConfigFileInfo(JTextArea configFileInfo) {
		this.configFileInfo = configFileInfo;
	}


	public void setConfigFileInfoScrollPane(JScrollPane configFileInfoScrollPane) {
		this.configFileInfoScrollPane = configFileInfoScrollPane;
	}


	public void setConfigFileLabel(JLabel configFileLabel) {
		this.configFileLabel = configFileLabel;
	}


	public void setConfigFileList(JList configFileList) {
		this.configFileList = configFileList;
	}


	public void setConfigFileScrollPane(JScrollPane configFileScrollPane) {
		this.configFileScrollPane = configFileScrollPane;
	}


	public void setConfigFileSelectButton(JButton configFileSelectButton) {
		this.configFileSelectButton = configFileSelectButton;
	}


	public void setCustomizationPanel(JPanel customizationPanel) {
		this.customizationPanel = customizationPanel;
	}


	public void setInstallPluginButton(JButton installPluginButton) {
		this.installPluginButton = installPluginButton;
	}


	public void setPluginInfo(JTextArea pluginInfo) {
		this.pluginInfo = pluginInfo;
	}


	public void setPluginInfoScrollPane(JScrollPane pluginInfoScrollPane) {
		this.pluginInfoScrollPane = pluginInfoScrollPane;
	}


	public void setPluginList(JList pluginList) {
		this.pluginList = pluginList;
	}


	public void setPluginListLabel(JLabel pluginListLabel) {
		this.pluginListLabel = pluginListLabel;
	}


	public void setPluginScrollPane(JScrollPane pluginScrollPane) {
		this.pluginScrollPane = pluginScrollPane;
	}

}
