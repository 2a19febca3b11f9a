/*
 * Loads every sprite, button and background image that the game draws from classpath resources
 * into public static fields, so other code can read them directly without holding a reference. A
 * single call to loadImages fills them all in a fixed order. Until that call succeeds, each field
 * keeps the Java default of null. Most animations are arrays of frames whose file names are built
 * from a prefix and a loop index. One failing resource stops the whole load at that point.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class GameImages
{
    public static Image tile;
    public static Image[] s1Frames;
    public static Image[] c1Frames;
    public static Image[] s2Frames;
    public static Image[] s3Frames;
    public static Image[] s4Frames;
    public static Image[] c4Frames;
    public static Image[] c2Frames;
    public static Image[] c3Frames;
    public static Image[] baseFrames;
    public static Image baseDieImage;
    public static Image[] bulletFrames;
    public static Image[] e0Frames;
    public static Image barImage;
    public static Image iconPlayer;
    public static Image levelImage;
    public static Image iconAuto;
    public static Image iconScore;
    public static Image[] tankEffFrames;
    public static Image[] autoEffFrames;
    public static Image[][] itemFrames;
    public static Image[] circleFrames;
    public static Image passLevelImage;
    public static Image gameOverImage;
    public static Image gameOverTextImage;
    public static Image gameWinImage;
    private static Image[][] wFrames;
    public static Image bgPlayScreenImage;
    public static Image[] fFrames;
    public static Image pauseButtonImage;
    public static Image againButtonImage;
    public static Image cancelButtonImage;
    public static Image[] treeFrames;
    public static Image[] plantFrames;

    /**
     * Every load sits inside one try block, so the first resource that fails skips all the
     * assignments after it. Fields loaded earlier keep their new images, and later ones keep
     * whatever they held before, which is null on a first call.
     */
    public static void loadImages() {
        try {
            // The numbered progress prints split the load into groups. The last marker printed
            // before the failure message tells which group held the resource that failed.
            System.out.println("11111111111111111");
            tile = Image.createImage("/tile.png");
            pauseButtonImage = Image.createImage("/bt_pause.png");
            againButtonImage = Image.createImage("/bt_again.png");
            cancelButtonImage = Image.createImage("/bt_cancel.png");
            
            // The frame number is the first digit and the set number is the last. For example, i =
            // 0..2 here gives "/s11.png", "/s21.png" and "/s31.png", while s2Frames below reads
            // "/s12.png" through "/s32.png".
            s1Frames = new Image[3];
            for (int i = 0; i < s1Frames.length; i++)
                s1Frames[i] = Image.createImage(new StringBuffer().append("/s").append(i + 1).append("1.png").toString());
                
            s2Frames = new Image[3];
            for (int i = 0; i < s2Frames.length; i++)
                s2Frames[i] = Image.createImage(new StringBuffer().append("/s").append(i + 1).append("2.png").toString());
                
            s3Frames = new Image[3];
            for (int i = 0; i < s3Frames.length; i++)
                s3Frames[i] = Image.createImage(new StringBuffer().append("/s").append(i + 1).append("3.png").toString());
                
            s4Frames = new Image[3];
            for (int i = 0; i < s4Frames.length; i++)
                s4Frames[i] = Image.createImage(new StringBuffer().append("/s").append(i + 1).append("4.png").toString());

            System.out.println("22222222222222222222");
            // This uses the same scheme as the s sets, but with four frames per set. For set 1
            // that means "/c11.png" through "/c41.png".
            c1Frames = new Image[4];
            for (int i = 0; i < c1Frames.length; i++)
                c1Frames[i] = Image.createImage(new StringBuffer().append("/c").append(i + 1).append("1.png").toString());
                
            c2Frames = new Image[4];
            for (int i = 0; i < c2Frames.length; i++)
                c2Frames[i] = Image.createImage(new StringBuffer().append("/c").append(i + 1).append("2.png").toString());
                
            c3Frames = new Image[4];
            for (int i = 0; i < c3Frames.length; i++)
                c3Frames[i] = Image.createImage(new StringBuffer().append("/c").append(i + 1).append("3.png").toString());
                
            c4Frames = new Image[4];
            for (int i = 0; i < c4Frames.length; i++)
                c4Frames[i] = Image.createImage(new StringBuffer().append("/c").append(i + 1).append("4.png").toString());

            // Unlike the s and c sets, these names count from zero: "/base0.png" through
            // "/base3.png". bulletFrames follows the same rule.
            baseFrames = new Image[4];
            for (int i = 0; i < baseFrames.length; i++)
                baseFrames[i] = Image.createImage(new StringBuffer().append("/base").append(i).append(".png").toString());
                
            baseDieImage = Image.createImage("/basedie.png");
            
            bulletFrames = new Image[4];
            for (int i = 0; i < bulletFrames.length; i++)
                bulletFrames[i] = Image.createImage(new StringBuffer().append("/bullet").append(i).append(".png").toString());

            System.out.println("333333333333333333333333");
            barImage = Image.createImage("/bar.png");
            // The "0" is a fixed part of the prefix, so the eight frames read "/e01.png" through
            // "/e08.png".
            e0Frames = new Image[8];
            for (int i = 0; i < e0Frames.length; i++)
                e0Frames[i] = Image.createImage(new StringBuffer().append("/e0").append(i + 1).append(".png").toString());

            fFrames = new Image[8];
            for (int i = 0; i < fFrames.length; i++)
                fFrames[i] = Image.createImage(new StringBuffer().append("/f").append(i + 1).append(".png").toString());
            iconPlayer = Image.createImage("/iconplayer.png");
            iconAuto = Image.createImage("/iconauto.png");
            levelImage = Image.createImage("/level.png");
            iconScore = Image.createImage("/iconscore.png");
            
            System.out.println("444444444444444444444444");
            tankEffFrames = new Image[2];
            for (int i = 0; i < tankEffFrames.length; i++)
                tankEffFrames[i] = Image.createImage(new StringBuffer().append("/tankeff").append(i).append(".png").toString());
                
            autoEffFrames = new Image[2];
            for (int i = 0; i < autoEffFrames.length; i++)
                autoEffFrames[i] = Image.createImage(new StringBuffer().append("/autoeff").append(i).append(".png").toString());
                
            System.out.println("555555555555555555555555");
            // Row i holds a two-frame pair, "/items" + i + "0.png" and "/items" + i + "1.png". Six
            // rows give "/items00.png" through "/items51.png".
            itemFrames = new Image[6][2];
            for (int i = 0; i < itemFrames.length; i++) {
                itemFrames[i][0] = Image.createImage(new StringBuffer().append("/items").append(i).append("0.png").toString());
                itemFrames[i][1] = Image.createImage(new StringBuffer().append("/items").append(i).append("1.png").toString());
            }
            
            circleFrames = new Image[3];
            for (int i = 0; i < circleFrames.length; i++) {
                circleFrames[i] = Image.createImage(new StringBuffer().append("/circle").append(i).append(".png").toString());
            }
            
            
            System.out.println("66666666666666666666666666");
            passLevelImage = Image.createImage("/passlevel.png");
            gameOverImage = Image.createImage("/gameover.png");
            gameOverTextImage = Image.createImage("/gameovertext.png");
            gameWinImage = Image.createImage("/gamewin.png");
            // Each of the three rows pairs frame 0 and frame 1 for a one-based set number. The
            // names run from "/w10.png" to "/w31.png".
            wFrames = new Image[3][2];
            for (int i = 0; i < wFrames.length; i++) {
                wFrames[i][0] = Image.createImage(new StringBuffer().append("/w").append(i + 1).append("0.png").toString());
                wFrames[i][1] = Image.createImage(new StringBuffer().append("/w").append(i + 1).append("1.png").toString());
            }

            bgPlayScreenImage = Image.createImage("/bgplayscreen.png");

            System.out.println("77777777777777777777");
            treeFrames = new Image[3];
            for (int i = 0; i < treeFrames.length; i++) {
                treeFrames[i] = Image.createImage(new StringBuffer().append("/tree").append(i + 1).append(".png").toString());
            }

            plantFrames = new Image[4];
            for (int i = 0; i < plantFrames.length; i++) {
                plantFrames[i] = Image.createImage(new StringBuffer().append("/plant").append(i + 1).append(".png").toString());
            }


        }
        catch(Exception exception) {
            // Any exception, including a missing resource, is printed and swallowed. The caller
            // gets no signal that some fields stayed unset.
            System.out.println("Load image of class PlayScreen fail " + exception.toString());
        }
    }
}
