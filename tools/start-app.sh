#!/usr/bin/env bash
# Starts the app in its host: the backend stand-in with the sample data on port 8080 and the XMPP
# server, then the launcher screen under Robolectric (AppHost), which prints what the screen shows
# and saves target/start-screen.png.
set -eu
cd "$(dirname "$0")/.."
bash xmpp/start.sh
java stubs/backend/BackendStandIn.java 8080 stubs/backend/data &
backend=$!
trap 'kill $backend' EXIT
mvn -B -q test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false
