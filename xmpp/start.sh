#!/usr/bin/env bash
# Starts the app's XMPP server (Debian's prosody, xmpp/prosody.cfg.lua) on 127.0.0.1:5222 with a
# fresh data folder, the feed account feed@localhost and a self-signed localhost certificate, plus
# the truststore through which the test JVM trusts it. Does nothing when it already runs.
set -eu
cd "$(dirname "$0")/.."
cfg=$PWD/xmpp/prosody.cfg.lua
dir=target/xmpp
pidfile=$dir/data/prosody.pid
if [ -f "$pidfile" ] && kill -0 "$(cat "$pidfile")" 2>/dev/null; then exit 0; fi
rm -rf "$dir/data" && mkdir -p "$dir/data" "$dir/certs"
if [ ! -f "$dir/truststore.p12" ]; then
  openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj "/CN=localhost" \
    -addext "subjectAltName=DNS:localhost" -keyout "$dir/certs/localhost.key" -out "$dir/certs/localhost.crt" 2>/dev/null
  keytool -importcert -noprompt -alias localhost -file "$dir/certs/localhost.crt" \
    -keystore "$dir/truststore.p12" -storetype PKCS12 -storepass changeit >/dev/null
fi
prosodyctl --config "$cfg" register feed localhost liveline
prosody --config "$cfg" -D
for _ in $(seq 100); do
  [ -f "$pidfile" ] && (exec 3<>/dev/tcp/127.0.0.1/5222) 2>/dev/null && exit 0
  sleep 0.1
done
echo "prosody did not start; see $dir/prosody.log" >&2
exit 1
