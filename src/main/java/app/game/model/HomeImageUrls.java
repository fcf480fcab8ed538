/*
 * Normal and active image URLs for four home tabs, each starting as an empty string.
 */
package app.game.model;

public class HomeImageUrls {
    public String recommendImgUrl = "";
    public String recommendActImgUrl = "";
    public String findImgUrl = "";
    public String findActImgUrl = "";
    public String testImgUrl = "";
    public String testActImgUrl = "";
    public String mineImgUrl = "";
    public String mineActImgUrl = "";
}
