#!/usr/bin/env bash
# Stand-in for the app's backend (*.example): builds and starts/stops the JDK-only stub server.
#   stubs/server/run.sh start [port] [--with-parent]
#                                      compile, make the certificate (once per host list), start, wait for the port;
#                                      with --with-parent the server ends when the calling process (the build) ends
#   stubs/server/run.sh stop           stop the server started from this tree
# Output goes to target/stub-server/: classes/, server.jks, trust.jks (password changeit), stub-ca.pem, server.pid,
# server.log. Point a JVM at it with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port> -Dhttps.proxyHost=127.0.0.1
# -Dhttps.proxyPort=<port> -Djavax.net.ssl.trustStore=target/stub-server/trust.jks -Djavax.net.ssl.trustStorePassword=changeit
set -euo pipefail

HERE="$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)"
ROOT="$(cd "$HERE/../.." && pwd)"
OUT="$ROOT/target/stub-server"
PIDFILE="$OUT/server.pid"
STOREPASS=changeit

stop() {
    if [ -f "$PIDFILE" ]; then
        pid="$(cat "$PIDFILE")"
        if kill -0 "$pid" 2>/dev/null; then
            kill "$pid"
            for _ in $(seq 1 50); do
                kill -0 "$pid" 2>/dev/null || break
                sleep 0.1
            done
            kill -0 "$pid" 2>/dev/null && kill -9 "$pid" || true
        fi
        rm -f "$PIDFILE"
    fi
}

certificate() {
    # Every *.example host the app names, plus the wildcard for hosts added later.
    hosts="$(grep -rhoE 'https?://[a-zA-Z0-9.-]+\.example' "$ROOT/src" "$ROOT/stubs/server/data.json" 2>/dev/null \
        | sed -E 's#^https?://##' | sort -u)"
    san="DNS:*.example,DNS:localhost,IP:127.0.0.1"
    for h in $hosts; do san="$san,DNS:$h"; done
    if [ -f "$OUT/server.jks" ] && [ -f "$OUT/trust.jks" ] && [ "$(cat "$OUT/san.txt" 2>/dev/null)" = "$san" ]; then
        return
    fi
    rm -f "$OUT/server.jks" "$OUT/trust.jks" "$OUT/stub-ca.pem"
    keytool -genkeypair -noprompt -alias stub -keyalg RSA -keysize 2048 -validity 3650 \
        -dname "CN=stub.example, O=Stub Backend" -ext "SAN=$san" -ext "BC=ca:true" \
        -keystore "$OUT/server.jks" -storetype JKS -storepass "$STOREPASS" -keypass "$STOREPASS" >/dev/null 2>&1
    keytool -exportcert -rfc -alias stub -keystore "$OUT/server.jks" -storepass "$STOREPASS" -file "$OUT/stub-ca.pem" >/dev/null 2>&1
    keytool -importcert -noprompt -alias stub -file "$OUT/stub-ca.pem" -keystore "$OUT/trust.jks" -storetype JKS \
        -storepass "$STOREPASS" >/dev/null 2>&1
    echo "$san" > "$OUT/san.txt"
}

start() {
    port="${1:-18080}"
    mkdir -p "$OUT/classes"
    stop
    javac -nowarn -encoding UTF-8 -d "$OUT/classes" "$HERE"/*.java
    certificate
    watch=""
    [ "${2:-}" = "--with-parent" ] && watch="$PPID"
    nohup java -cp "$OUT/classes" StubServer "$port" "$OUT/server.jks" "$STOREPASS" "$HERE/data.json" "$OUT/server.log" $watch \
        >>"$OUT/server.out" 2>&1 &
    echo $! > "$PIDFILE"
    for _ in $(seq 1 100); do
        if (exec 3<>"/dev/tcp/127.0.0.1/$port") 2>/dev/null; then
            echo "stub server on 127.0.0.1:$port (pid $(cat "$PIDFILE"))"
            return 0
        fi
        if ! kill -0 "$(cat "$PIDFILE")" 2>/dev/null; then
            echo "stub server failed to start; see $OUT/server.out" >&2
            rm -f "$PIDFILE"
            return 1
        fi
        sleep 0.1
    done
    echo "stub server did not answer on port $port" >&2
    stop
    return 1
}

case "${1:-}" in
    start) start "${2:-18080}" "${3:-}" ;;
    stop) stop ;;
    *) echo "usage: $0 start [port] | stop" >&2; exit 2 ;;
esac
