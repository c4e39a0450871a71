# An MSP probe run beside the master (002_com/msp/probe): its database bratavik_probe, owned by role bratavik,
# on the PostgreSQL of postgres.sh, and the system traceroute that a probe's trace route runs.
source .ci/hosts/postgres.sh
apt-get install -y -qq traceroute >/dev/null
su postgres -c "psql -tAc \"select 1 from pg_database where datname='bratavik_probe'\"" | grep -q 1 ||
  su postgres -c "createdb -O bratavik bratavik_probe"
