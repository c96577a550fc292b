#!/usr/bin/env bash
# Makes the certificate of the stand-in for the finance web sites the app calls (the stub server in
# stubs/server): a self-signed RSA key pair, alias "stub", store and key password "changeit", whose
# SAN lists every host name of stubs/hosts. The server serves it on port 443 and the test JVM trusts
# it (-Djavax.net.ssl.trustStore=target/stub-server.jks -Djavax.net.ssl.trustStorePassword=changeit).
# Usage: bash stubs/make-cert.sh OUT.jks   (does nothing when OUT.jks already exists)
set -euo pipefail
out="${1:?usage: make-cert.sh OUT.jks}"
[ -f "$out" ] && exit 0
hosts_file="$(dirname "$0")/hosts"
san=$(awk '!/^#/ && NF >= 2 { printf "%sdns:%s", (n++ ? "," : ""), $2 }' "$hosts_file")
mkdir -p "$(dirname "$out")"
tmp="$out.tmp.$$"
keytool -genkeypair -keystore "$tmp" -storetype JKS -storepass changeit -keypass changeit \
  -alias stub -keyalg RSA -keysize 2048 -validity 36500 \
  -dname "CN=finance stub server, O=stub, C=US" -ext "SAN=$san,ip:127.0.0.1" >/dev/null 2>&1
mv "$tmp" "$out"
