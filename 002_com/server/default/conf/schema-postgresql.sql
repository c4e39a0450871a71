-- The monitor server's database for PostgreSQL: the tables and columns that the server's SQL uses.
-- ServerMain runs this file when properties_t is missing. Flags are 'Y'/'N' strings (SqlUtil),
-- times are epoch milliseconds, ids are MAX()+1 unless a column is serial here.

CREATE TABLE properties_t (name_c varchar(255) PRIMARY KEY, value_c text);

-- users (UserDBProcessor); password_c is "salt:rounds:PBKDF2WithHmacSHA256(password, salt, rounds)" in hex
CREATE TABLE user_t (name_c varchar(64) PRIMARY KEY, full_name_c varchar(255), password_c varchar(128),
  level_c integer, active_c varchar(1));
INSERT INTO user_t VALUES ('admin', 'Administrator',
  'cf5cbdb88551d023e6fbf50e9515737b:600000:b67e15e5b2bbe9f7b63f471b6546dc31ec71720a252fd10230399be67b8d5e3c', 100, 'Y');
CREATE TABLE user_organization (name_c varchar(255) PRIMARY KEY);
CREATE TABLE user_org_relation (username_c varchar(64), org_name_c varchar(255));
CREATE TABLE org_view_relation (org_name_c varchar(255), view_id_c varchar(255));
CREATE TABLE user_properties (user_name_c varchar(64), name_c varchar(255), value_c text);

-- topology
CREATE TABLE topo_graphdata (domain_c varchar(255), name_c varchar(255), data_c bytea, type_c varchar(16),
  timestamp_c timestamp, graph_id_c varchar(255), graph_any_c bytea);
CREATE TABLE topo_baseline_t (domain_c varchar(255), name_c varchar(255), data_c bytea, type_c varchar(16),
  timestamp_c timestamp, graph_id_c varchar(255), graph_any_c bytea);
CREATE TABLE topo_iconjar (data_c bytea);
CREATE TABLE topo_ping_result (ip_c varchar(64), time_c bigint, rtt_c bigint, probe_id_c bigint);
CREATE TABLE topo_graph_schedule (schedule_id_c integer PRIMARY KEY, schedule_name_c varchar(255),
  start_date_time_c bigint, end_date_time_c bigint, period_c bigint, repetitions_c integer,
  is_suspended_c varchar(1), timeout_c integer, retries_c integer);
CREATE TABLE topo_discovery_schedule (schedule_id_c integer PRIMARY KEY, start_date_time_c bigint,
  period_c bigint, repetitions_c integer, user_period_c integer, user_time_c integer, enabled_c varchar(1));

-- traps and events
CREATE TABLE fm_trap (probe_id_c bigint DEFAULT 0, trap_id_c numeric, ip_address_c varchar(64),
  trap_oid_c varchar(255), message_c text, timestamp_c bigint, specific_c integer, generic_c varchar(16),
  severity_c smallint, version_number_c varchar(8), enterprise_c varchar(255), correlation_c integer DEFAULT 0,
  acked_c varchar(1) DEFAULT 'N', ack_user_c varchar(64), ack_time_c timestamp, ack_comment_c text,
  clearing_c varchar(1) DEFAULT 'N', clear_user_c varchar(64), clear_time_c timestamp, clear_comment_c text);
CREATE INDEX fm_trap_id ON fm_trap (trap_id_c);
CREATE TABLE fm_varbind (probe_id_c bigint DEFAULT 0, trap_id_c numeric, varbind_name_c varchar(200),
  varbind_value_c varchar(200), varbind_type_c integer, index_c integer);
CREATE TABLE fm_enterprise (enterprise_oid_c varchar(255) PRIMARY KEY, enterprise_name_c varchar(255));
CREATE TABLE fm_category (category_id_c serial PRIMARY KEY, category_name_c varchar(255));
CREATE TABLE fm_event (event_oid_c varchar(255) PRIMARY KEY, event_name_c varchar(255), category_id_c integer,
  event_mode_c varchar(16), log_message_c text, description_c text, enterprise_oid_c varchar(255),
  severity_c smallint, command_line_c text, actions_c text, audio_name_c varchar(255), sources_c text,
  forwarding_c text, severity_config_c text);
CREATE TABLE fm_clear_trap (event_oid_c varchar(255), event_name_c varchar(255));
CREATE TABLE fm_clear_relation (be_cleared_oid_c varchar(255), clear_oid_c varchar(255),
  be_cleared_name_c varchar(255), clear_condition_c text, be_cleared_condition_c text, ip_address_c text);
CREATE TABLE fm_deduplication (oid_c varchar(255) PRIMARY KEY, conditions_c text, name_c varchar(255));
CREATE TABLE fm_v3_config (username_c varchar(64), engine_id_c varchar(128), auth_protocol_c varchar(8),
  auth_password_c varchar(255), privacy_protocol_c varchar(8), privacy_password_c varchar(255),
  security_level_c varchar(8));
CREATE TABLE fm_general_time_email (email_c varchar(255), timebucket_id_c bigint);
CREATE TABLE fm_escalation_schedule (schedule_id_c integer PRIMARY KEY, start_date_time_c bigint,
  period_c bigint, repetitions_c integer, enabled_c varchar(1), action_c text);

-- performance monitors
CREATE TABLE pm_group (group_id_c bigint PRIMARY KEY, group_name_c varchar(255));
CREATE TABLE pm_schedule (schedule_id_c integer PRIMARY KEY, schedule_name_c varchar(255),
  start_date_time_c bigint, end_date_time_c bigint, period_c bigint, repetitions_c integer,
  is_suspended_c varchar(1), period_unit_c smallint, multiple_c smallint, resume_time_c bigint,
  group_id_c bigint, is_expired_c varchar(1), type_c integer);
CREATE TABLE pm_schedule_host (schedule_host_id_c bigint PRIMARY KEY, schedule_id_c integer,
  ip_address_c varchar(255));
CREATE TABLE pm_timebucket (timebucket_id_c bigint PRIMARY KEY, timebucket_name_c varchar(255));
CREATE TABLE pm_timebucket_item (timebucket_item_id_c serial PRIMARY KEY, timebucket_id_c bigint,
  start_day_id_c smallint, start_time_c integer, end_day_id_c smallint, end_time_c integer);
CREATE TABLE pm_schedule_timebucket (schedule_id_c integer, timebucket_id_c bigint);
CREATE TABLE pm_metrics (metrics_id_c bigint PRIMARY KEY, schedule_id_c integer, result_type_id_c integer,
  fixed_statistical_id_c smallint, arm_breaks_c smallint, rearm_breaks_c smallint, parameters_c text,
  is_threshold_enabled varchar(1));
CREATE TABLE pm_metrics_timebucket (metrics_timebucket_id_c bigint PRIMARY KEY, timebucket_id_c bigint,
  metrics_id_c bigint);
CREATE TABLE pm_baseline (metrics_id_c bigint, rolling_period_c bigint, baseline_condition_id_c smallint,
  baseline_threshold_c double precision, period_unit_c smallint);
CREATE TABLE pm_fixed_threshold (metrics_timebucket_id_c bigint, is_clear_alarm_c varchar(1),
  severity_id_c smallint, fixed_condition_id_c smallint, fixed_threshold_c varchar(255));
CREATE TABLE pm_statistical_threshold (metrics_id_c bigint, is_clear_alarm_c varchar(1), severity_id_c smallint,
  statistical_condition_id_c smallint, statistical_threshold_c double precision, statistical_mode varchar(1));
CREATE TABLE pm_threshold_result (schedule_host_id_c bigint, result_type_id_c integer, is_clear_alarm_c varchar(1),
  severity_id_c smallint, breaks_count_c smallint);
CREATE TABLE pm_dependency (schedule_id_c integer, direct_dependency_c integer, dependency_condition_c varchar(1));
CREATE TABLE pm_remote_host (host_id_c bigint PRIMARY KEY, host_name_c varchar(255), protocol_c integer,
  user_name_c varchar(255), parameter_c text);
CREATE TABLE pm_protocol_query (schedule_id_c integer PRIMARY KEY, target_type_c text, parameters_c text,
  protocol_type_c smallint, is_saved_c varchar(1), actions_c text);
CREATE TABLE pm_protocol_result (schedule_host_id_c bigint, run_date_time_c bigint, result_type_id_c integer,
  result_value_c double precision, period_index_c integer, threshold_state_c varchar(1), error_code_c varchar(8));
CREATE INDEX pm_protocol_result_host ON pm_protocol_result (schedule_host_id_c, run_date_time_c);
CREATE TABLE pm_temp_result (result_value_c double precision, result_condition_c integer);
-- the sample variance of one condition's values around the given average (TempResultReader)
CREATE FUNCTION pm_temp_result_dev(integer, double precision) RETURNS double precision AS
  'SELECT CASE WHEN count(*) > 1 THEN sum((result_value_c - $2) ^ 2) / (count(*) - 1)
   ELSE coalesce(sum((result_value_c - $2) ^ 2), 0) END FROM pm_temp_result WHERE result_condition_c = $1'
  LANGUAGE sql;
CREATE TABLE pm_snapshot (schedule_id_c integer, chart_type_c smallint, parameters_c text, time_type_c smallint);
-- a monitor's rows go with it (MonitorWriter deletes only the PM_SCHEDULE row)
ALTER TABLE pm_schedule_host ADD FOREIGN KEY (schedule_id_c) REFERENCES pm_schedule ON DELETE CASCADE;
ALTER TABLE pm_protocol_query ADD FOREIGN KEY (schedule_id_c) REFERENCES pm_schedule ON DELETE CASCADE;
ALTER TABLE pm_schedule_timebucket ADD FOREIGN KEY (schedule_id_c) REFERENCES pm_schedule ON DELETE CASCADE;
ALTER TABLE pm_dependency ADD FOREIGN KEY (schedule_id_c) REFERENCES pm_schedule ON DELETE CASCADE;
ALTER TABLE pm_snapshot ADD FOREIGN KEY (schedule_id_c) REFERENCES pm_schedule ON DELETE CASCADE;
ALTER TABLE pm_metrics ADD FOREIGN KEY (schedule_id_c) REFERENCES pm_schedule ON DELETE CASCADE;
ALTER TABLE pm_baseline ADD FOREIGN KEY (metrics_id_c) REFERENCES pm_metrics ON DELETE CASCADE;
ALTER TABLE pm_statistical_threshold ADD FOREIGN KEY (metrics_id_c) REFERENCES pm_metrics ON DELETE CASCADE;
ALTER TABLE pm_metrics_timebucket ADD FOREIGN KEY (metrics_id_c) REFERENCES pm_metrics ON DELETE CASCADE;
ALTER TABLE pm_fixed_threshold ADD FOREIGN KEY (metrics_timebucket_id_c) REFERENCES pm_metrics_timebucket ON DELETE CASCADE;
-- the result table of each protocol, named in server-monitor.xml
CREATE TABLE pm_ping_result (LIKE pm_protocol_result INCLUDING INDEXES);
CREATE TABLE pm_port_result (LIKE pm_protocol_result INCLUDING INDEXES);
CREATE TABLE pm_snmp_result (LIKE pm_protocol_result INCLUDING INDEXES);
CREATE TABLE pm_wmi_result (LIKE pm_protocol_result INCLUDING INDEXES);
CREATE TABLE pm_dns_result (LIKE pm_protocol_result INCLUDING INDEXES);
CREATE TABLE pm_ftp_result (LIKE pm_protocol_result INCLUDING INDEXES);
CREATE TABLE pm_telnet_result (LIKE pm_protocol_result INCLUDING INDEXES);
CREATE TABLE pm_ssh_result (LIKE pm_protocol_result INCLUDING INDEXES);
CREATE TABLE pm_radius_result (LIKE pm_protocol_result INCLUDING INDEXES);
CREATE TABLE pm_database_result (LIKE pm_protocol_result INCLUDING INDEXES);
CREATE TABLE pm_file_result (LIKE pm_protocol_result INCLUDING INDEXES);
CREATE TABLE pm_directory_result (LIKE pm_protocol_result INCLUDING INDEXES);
CREATE TABLE pm_log_file_result (LIKE pm_protocol_result INCLUDING INDEXES);
CREATE TABLE pm_executor_result (LIKE pm_protocol_result INCLUDING INDEXES);
CREATE TABLE pm_http_result (LIKE pm_protocol_result INCLUDING INDEXES);
-- the default time bucket of the thresholds (Timebucket.DEFAULT_ID), and the all-week one
-- (TimebucketReader's "7*24"): Sunday 0:00 to Saturday 23:59
INSERT INTO pm_timebucket VALUES (-1, 'default');
INSERT INTO pm_timebucket VALUES (1, '7*24');
INSERT INTO pm_timebucket_item (timebucket_id_c, start_day_id_c, start_time_c, end_day_id_c, end_time_c)
  VALUES (1, 1, 0, 7, 86340);

-- MSP
CREATE TABLE msp_probe (probe_id_c bigint PRIMARY KEY, probe_name_c varchar(255), ip_c varchar(255),
  port_c varchar(16), time_c bigint, last_snapshot_c bigint);
CREATE TABLE msp_authentication (username_c varchar(255), password_c varchar(255), ips_c text, mode_c integer,
  id_c bigserial PRIMARY KEY);
CREATE TABLE msp_call_queue (call_id_c serial PRIMARY KEY, probe_id_c bigint, call_c text);
CREATE TABLE msp_schedule (schedule_id_c integer PRIMARY KEY, start_date_time_c bigint, period_c bigint,
  repetitions_c integer);

-- report schedules
CREATE TABLE rp_schedule (schedule_id_c integer PRIMARY KEY, schedule_name_c varchar(255),
  start_date_time_c bigint, period_c bigint, repetitions_c integer, objects_c text, mail_c text, content_c text,
  kind_c integer, index_c integer, pause_c varchar(8), type_c smallint, unit_c varchar(64), show_type_c integer);
