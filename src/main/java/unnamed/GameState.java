/*
 * Holds the game's shared static data: level choice, score and money, owned pigs and items, effect
 * flags with their timers, combo counters and first-pickup hint flags. init resets only the
 * per-round values, while level, money, purchases, best scores and hint flags carry over between
 * rounds.
 */
package unnamed;

/**
 * 游戏的全局数据：关卡、得分、金钱、商店物品以及一局中的道具效果。
 * SaveManager 保存其中的 maxLevel、score、bestScores、三只可购买的猪、hasOriginalRole、passedLevel11 与 gameCleared。
 */
public final class GameState {
    /** 当前关卡 0..9 */
    public static int level;
    /** 可选的最高关卡，最大为 9 */
    public static int maxLevel;
    public static int difficulty;
    public static int score;
    /** 每个水果的得分 */
    public static int scoreStep = 1;
    public static int pendingScore;
    /** 愤怒值 0..100 */
    public static int energy;
    public static int money;
    public static int[] bestScores = new int[10];
    public static int roleIndex;
    public static int levelIndex;

    /**
     * hasOriginalRole starts true, so one pig is owned from the start and the other pigs begin
     * unowned.
     */
    public static boolean hasSuperPig, hasOriginalRole = true, hasSkirtPig, hasLampPig,
            hasRocketShoes, hasPhantomPotion;
    public static boolean passedLevel11, gameCleared;

    public static boolean wingsActive, blindActive, ironBallActive, spinActive, dashActive,
            fireActive, stunActive, flashActive, slamActive;
    public static int wingsTimer, blindTimer, ironBallTimer, spinTimer, dashTimer, fireTimer,
            stunTimer, flashTimer, slamTimer;
    public static final int flashDuration = 120;

    public static boolean comboReady;
    public static int comboHits, comboValue, comboCount;

    /** 道具第一次拾取时显示说明 */
    public static boolean pendingDrop = true, pendingJump = true, pendingSpin = true,
            pendingDash = true, pendingStun = true, pendingSkillC = true, pendingSkillB = true,
            pendingSkillA = true, pendingFinal = true;

    /** 开始一局前清空得分、愤怒值、道具效果与连击 */
    public static void init() {
        score = 0;
        pendingScore = 0;
        energy = 0;
        // Every effect flag and its timer are cleared together, so no effect carries over into a
        // new round.
        wingsActive = blindActive = ironBallActive = spinActive = dashActive = false;
        fireActive = stunActive = flashActive = slamActive = false;
        wingsTimer = blindTimer = ironBallTimer = spinTimer = dashTimer = 0;
        fireTimer = stunTimer = flashTimer = slamTimer = 0;
        // Combo state is reset as well, so a combo never spans two rounds.
        comboReady = false;
        comboHits = comboValue = comboCount = 0;
    }
}
