#!/usr/bin/env bash
# Starts the launcher on this machine with the stand-ins running: the plugin site (the plain files
# of stubs/plugin-site/), the game server (stubs/Server.java) and a mail server that prints each
# message it gets. The working folder is target/launcher-work, with plugins/, screenshots/ and
# config/ (a sample server.properties).
set -e
root=$(cd "$(dirname "$0")/.." && pwd)
work="$root/target/launcher-work"
mkdir -p "$work/plugins" "$work/screenshots" "$work/config"
[ -e "$work/config/server.properties" ] || printf 'max-players=20\nmotd=Hello\n' > "$work/config/server.properties"
python3 -m http.server 8765 --bind localhost --directory "$root/stubs/plugin-site" &
python3 -m smtpd -n -c DebuggingServer localhost:8025 &
trap 'kill $(jobs -p)' EXIT
sleep 1
cd "$work"
mvn -q -f "$root/pom.xml" compile exec:java \
    -Dplugin.data.url=http://localhost:8765/uploads/plugins/pluginData3.txt \
    -Dserver.command="java $root/stubs/Server.java" \
    -Dmail.smtp.host=localhost -Dmail.smtp.port=8025
