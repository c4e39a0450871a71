-- The browser's trap database (embedded Derby), created by TrapDatabase on first use.
create table fm_trap (trap_id_c int generated always as identity primary key, trap_oid_c varchar(1024), ip_addr_c varchar(64), generic_c varchar(16), specific_c int, version_c int, enterprise_c varchar(1024), timestamp_c bigint, receivetime_c bigint, trap_type_c int, severity_c int);
create index fm_trap_time on fm_trap (receivetime_c);
create table fm_varbind (varbind_id_c int generated always as identity primary key, varbind_name_c varchar(1024), varbind_type_c int, varbind_value_c long varchar, trap_id_c int references fm_trap (trap_id_c) on delete cascade);
create table fm_rule (rule_id_c int generated always as identity primary key, rule_c clob);
create table fm_watch (watch_id_c int generated always as identity primary key, watch_c clob);
create table fm_watch_result (watch_id_c int, query_time_c bigint, result_c clob);
create table fm_watch_last (watch_id_c int, query_time_c bigint, result_c clob);
