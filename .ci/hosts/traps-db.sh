# Database bratavik_traps (owner bratavik) on the PostgreSQL of postgres.sh, for the trap server's tests
# (TrapReceiverServerTest), which empty it and let the server's start create its tables.
source .ci/hosts/postgres.sh
su postgres -c "psql -tAc \"select 1 from pg_database where datname='bratavik_traps'\"" | grep -q 1 ||
  su postgres -c "createdb -O bratavik bratavik_traps"
