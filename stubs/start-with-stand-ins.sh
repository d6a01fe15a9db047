#!/bin/bash
# Starts the program against the stand-ins: the stand-in server for GenomeNet and KEGG DAS
# (stubs/server, on port KEG_STUB_PORT, default 8089) and the browser stand-in (stubs/browser.sh),
# with its own home folder (KEG_HOME, default target/stand-in-home) whose configuration routes the
# program's HTTP requests to the server through the proxy setting. Pages the program opens are
# appended to KEG_HOME/browser-pages.txt.
#   [KEG_JAVA_OPTS="-D..."] stubs/start-with-stand-ins.sh [ARGS of keg.array.KegArray]
set -e
cd "$(dirname "$0")/.."
mvn -q compile dependency:build-classpath -Dmdep.outputFile=target/cp.txt
PORT=${KEG_STUB_PORT:-8089}
H=$(mkdir -p "${KEG_HOME:-target/stand-in-home}/.KegTools" && cd "${KEG_HOME:-target/stand-in-home}" && pwd)
rm -f target/stub-server.out
java stubs/server/KegStubServer.java "$PORT" > target/stub-server.out 2> target/stub-server.log &
trap "kill $!" EXIT
until grep -qs PORT target/stub-server.out; do sleep 0.2; done
CONF=$H/.KegTools/KegArray_v0.6.1.config
if [ ! -f "$CONF" ]; then
    printf 'VERSION=v20080606\nPROXYSERVER=http://127.0.0.1:%s\nBROWSERPROGRAM=%s __URL__ %s http://127.0.0.1:%s\n' \
        "$PORT" "$PWD/stubs/browser.sh" "$H/browser-pages.txt" "$PORT" > "$CONF"
fi
java $KEG_JAVA_OPTS -Duser.home="$H" -cp "target/classes:$(cat target/cp.txt)" keg.array.KegArray "$@"
