package app.game.model;

/**
 * 说明：游戏玩法征集
 */
public class CreativityStats {
    /**
     * Per-round contribution counts and rewards for the current user.
     */
    public int iTextIndex;      //期数
    public int iSubmitCnt;      //提交总投稿数
    public int iNormalCnt;      //普通游戏玩法征集
    public int iExcellentCnt;   //优秀游戏玩法征集
    public int iGotCreativity;  //已获得的创意币
    public int iGotMoney;       //已获得的现金收益
    public int iGotExp;         //已获得成长值
    public int iGotInsight;     //已获得洞察力
}
