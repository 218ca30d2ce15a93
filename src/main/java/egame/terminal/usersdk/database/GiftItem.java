package egame.terminal.usersdk.database;

/**
 * One gift of a list. state: 0 can be got, 1 sold out (a used code can be searched for), 2 got.
 */
public class GiftItem {
    public String id;
    public String imageUrl;
    public String title;
    public String content;
    public int state;
    /** The share of codes left, 0 to 1. */
    public float remainRatio;
    /** How often a code of it was searched for. */
    public int getTimes;
    /** The text DetailOpener shows: how to use it, and the code once got. */
    public String detail;
}
