#!/usr/bin/env bash
# Stops the XMPP server that xmpp/start.sh started.
cd "$(dirname "$0")/.."
pidfile=target/xmpp/data/prosody.pid
[ -f "$pidfile" ] || exit 0
pid=$(cat "$pidfile")
kill "$pid" 2>/dev/null
while kill -0 "$pid" 2>/dev/null; do sleep 0.1; done
