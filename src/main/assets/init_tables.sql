CREATE INDEX IF NOT EXISTS idx_clicks_goal_date ON clicks(goal_id,complete_time);
