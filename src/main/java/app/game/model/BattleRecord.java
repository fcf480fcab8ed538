/*
 * Plain record of one battle replay: channel and relay entities, match sequence and frame, player
 * and partition, start time, per-match counters and result, hero, resource version, description
 * and template.
 */
package app.game.model;

public class BattleRecord {
    // 频道号
    public long game_svr_entity;
    public long relay_svr_entity;
    // 当局号
    public long game_seq;
    // 帧号
    public long frame_no;
    public String open_id;
    // 大区
    public int partition;
    // 比赛开始时间
    public long battle_time;
    public int battle_type;
    public int battle_d;
    public int battle_a;
    public int battle_k;
    public int battle_result;
    public String hero_id;
    public String res_version;
    // 录像文件的描述
    public String desc;
    public String activity_tag;
    // 录像模版ID
    public String template_id;
}
