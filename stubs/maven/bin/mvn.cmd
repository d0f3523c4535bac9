#!/bin/sh
# Stand-in for the Windows launcher mvn.cmd of a Maven home: hands its arguments to the
# machine's Maven, in the same working directory.
exec mvn "$@"
