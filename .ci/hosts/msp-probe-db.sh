# The second database of an MSP probe run beside the master (002_com/msp/probe): bratavik_probe, owned by
# role bratavik, on the PostgreSQL of postgres.sh.
source .ci/hosts/postgres.sh
su postgres -c "psql -tAc \"select 1 from pg_database where datname='bratavik_probe'\"" | grep -q 1 ||
  su postgres -c "createdb -O bratavik bratavik_probe"
