#!/bin/bash
# Starts the mixer's stand-in on 127.0.0.1, then the app under Robolectric (StartApp), and stops the stand-in
# afterwards. The screenshot of the window lands in target/start.png. Flags go to the stand-in (see README).
cd "$(dirname "$0")"
java stubs/mixer/MixerStandIn.java "$@" &
standin=$!
trap 'kill $standin 2>/dev/null' EXIT
mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
