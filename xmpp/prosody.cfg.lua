-- The app's XMPP server for tests and the start: Debian's prosody on 127.0.0.1:5222, domain
-- localhost, STARTTLS required, in-band registration on. xmpp/start.sh runs it from the project's
-- folder: data_path is relative to that folder, the pidfile to data_path, certificates to this file.
run_as_root = true
daemonize = true
data_path = "target/xmpp/data"
pidfile = "prosody.pid"
certificates = "../target/xmpp/certs"
log = { info = "target/xmpp/prosody.log" }

interfaces = { "127.0.0.1" }
c2s_interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
modules_enabled = { "roster", "saslauth", "tls", "disco", "ping", "register", "posix" }
modules_disabled = { "s2s" }
authentication = "internal_hashed"
c2s_require_encryption = true
allow_registration = true

VirtualHost "localhost"
