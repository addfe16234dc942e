#!/bin/sh
# Stand-in for the app's portal server (https://www.city-portal.example/api2/): makes what runs need
# to reach it, with the JDK's keytool, in TARGET_DIR:
#   portal.p12      the server's self-signed key and certificate (CN and SAN www.city-portal.example)
#   truststore.p12  that certificate, for -Djavax.net.ssl.trustStore
#   hosts           "127.0.0.1 www.city-portal.example", for -Djdk.net.hosts.file
# Both stores use the password "portalpass". Files already there are kept.
set -e

if [ $# -ne 1 ]; then
    echo "usage: $0 TARGET_DIR" >&2
    exit 2
fi

TARGET_DIR=$1
HOST=www.city-portal.example
PASSWORD=portalpass
KEYTOOL=keytool
if [ -n "$JAVA_HOME" ] && [ -x "$JAVA_HOME/bin/keytool" ]; then
    KEYTOOL=$JAVA_HOME/bin/keytool
fi

mkdir -p "$TARGET_DIR"

if [ ! -f "$TARGET_DIR/portal.p12" ]; then
    "$KEYTOOL" -genkeypair -alias portal -keyalg RSA -keysize 2048 -validity 3650 \
        -dname "CN=$HOST" -ext "SAN=dns:$HOST" \
        -storetype PKCS12 -keystore "$TARGET_DIR/portal.p12" -storepass "$PASSWORD" -keypass "$PASSWORD"
    rm -f "$TARGET_DIR/truststore.p12"
fi

if [ ! -f "$TARGET_DIR/truststore.p12" ]; then
    "$KEYTOOL" -exportcert -rfc -alias portal \
        -keystore "$TARGET_DIR/portal.p12" -storetype PKCS12 -storepass "$PASSWORD" \
        -file "$TARGET_DIR/portal.crt"
    "$KEYTOOL" -importcert -noprompt -alias portal -file "$TARGET_DIR/portal.crt" \
        -storetype PKCS12 -keystore "$TARGET_DIR/truststore.p12" -storepass "$PASSWORD"
fi

if [ ! -f "$TARGET_DIR/hosts" ]; then
    echo "127.0.0.1 $HOST" > "$TARGET_DIR/hosts"
fi
