#!/usr/bin/env bash
# Build step (process-test-resources), argument: the local Maven repository. Prepares the
# stand-in backend (stubs/server) in target/stub-server: its key and the trust store that the
# app's JVM uses (made once per clean build, and again when the hosts change; none is committed),
# the hosts file that sends every https host the code names, and localhost and WeChat's sign-in
# host (api.weixin.qq.com), to 127.0.0.1, the compiled server and `run`, which starts it (an
# optional argument names its state file).
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
out=$root/target/stub-server
gson=$1/com/google/code/gson/gson/2.10.1/gson-2.10.1.jar
mkdir -p "$out/classes"
hosts=$({ grep -rhoE 'https://[a-z0-9.-]+\.example' "$root/src/main/java" | sed 's|https://||'; echo localhost; echo api.weixin.qq.com; } | sort -u)
if [ "$hosts" != "$(cat "$out/hosts.list" 2>/dev/null)" ] || [ ! -f "$out/trust.p12" ]; then
  rm -f "$out/server.p12" "$out/trust.p12"
  keytool -genkeypair -alias server -keyalg EC -groupname secp256r1 -dname CN=stand-in -validity 3650 \
    -ext "SAN=$(printf 'dns:%s,' $hosts)ip:127.0.0.1" -storetype PKCS12 -keystore "$out/server.p12" -storepass changeit 2>/dev/null
  keytool -exportcert -alias server -keystore "$out/server.p12" -storepass changeit -file "$out/server.cer" 2>/dev/null
  keytool -importcert -noprompt -alias server -file "$out/server.cer" -storetype PKCS12 -keystore "$out/trust.p12" -storepass changeit 2>/dev/null
  printf '127.0.0.1 %s\n' $hosts > "$out/hosts"
  echo "$hosts" > "$out/hosts.list"
fi
javac -nowarn -d "$out/classes" -cp "$gson" "$root"/stubs/server/*.java
cat > "$out/run" <<RUN
#!/usr/bin/env bash
exec java -cp "$out/classes:$gson" BackendServer "$out/server.p12" changeit "\$@"
RUN
chmod +x "$out/run"
