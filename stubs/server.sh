#!/bin/sh
# Starts the stub server alone: a stand-in for the publisher's servers (not the real service).
# Usage: stubs/server.sh [config name]   (run as root: it listens on ports 80 and 443)
# Needs the pom's build-time files under target/stub (keystore, class path). Bind IP: STUB_IP.
set -e
cd "$(dirname "$0")/.."
mvn -q -DskipTests test-compile
exec java -cp "target/test-classes:target/classes:$(cat target/stub/classpath.txt)" \
  -Dstub.bind="${STUB_IP:-127.0.0.1}" -Dstub.keystore=target/stub/keystore.p12 \
  -Dstub.storepass=changeit -Dstub.data=stubs/data stubserver.StubServer "$@"
