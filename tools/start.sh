#!/usr/bin/env bash
# Starts the program: the stand-in server as a process on $PORT (default 8080; its IM push
# channel on $PORT + 1), then the launcher
# activity under Robolectric as a phone would (StartAppTest), signed in as $CHATLIVE_UID (default
# the seeded user 10001). Prints the texts the screen shows; the screenshot goes to
# target/screenshots/start.png.
set -euo pipefail
cd "$(dirname "$0")/.."
port=${PORT:-8080}
mvn -q -B test-compile dependency:build-classpath -Dmdep.includeScope=test \
    -Dmdep.outputFile=target/classpath.txt >/dev/null
java -cp "target/test-classes:$(cat target/classpath.txt)" com.quadario.standin.StandInServer "$port" &
server=$!
trap 'kill $server' EXIT
for _ in $(seq 50); do
  (exec 3<>"/dev/tcp/127.0.0.1/$port") 2>/dev/null && break
  sleep 0.2
done
mvn -q -B surefire:test -Dtest=StartAppTest -Dchatlive.server="http://127.0.0.1:$port/" \
    -Dchatlive.im="127.0.0.1:$((port + 1))" -Dchatlive.uid="${CHATLIVE_UID:-10001}"
