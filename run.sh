#!/usr/bin/env bash
# Starts the program on this machine with what it needs beside MariaDB and Redis: the GreenMail
# SMTP server (port 3025, received mail readable at http://127.0.0.1:8025/api/user/<email>/messages/INBOX)
# and the block-explorer stand-in stubs/ExplorerStub.java (port 8545). Ctrl-C stops all three.
set -e
cd "$(dirname "$0")"
GREENMAIL=target/run/greenmail-standalone-2.1.13.jar
[ -f $GREENMAIL ] || mvn -B -q dependency:copy -Dartifact=com.icegreen:greenmail-standalone:2.1.13 -DoutputDirectory=target/run
trap 'kill $(jobs -p) 2>/dev/null' EXIT
java -Dgreenmail.setup.test.smtp -Dgreenmail.auth.disabled -Dgreenmail.api.hostname=127.0.0.1 -Dgreenmail.api.port=8025 -jar $GREENMAIL &
java stubs/ExplorerStub.java 8545 &
mvn -B -q spring-boot:run
