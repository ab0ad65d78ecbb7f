/*
 * Static helpers for a random number source, two rectangle tests, a loader for a byte-packed map
 * resource, wrapping and paging text for a font, and drawing integers from an array of ten digit
 * images. Every method is static except loadMap, which needs an instance (INSTANCE) so getClass
 * can find the resource. The two number painters share the static sTemp buffer, and each call
 * overwrites it.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 碰撞计算、随机数、文字换行与数字绘制等常用功能的工具类。
 */
public final class CommonUtil {
    /**
     * Shared instance, the way to reach loadMap, which is the only instance method.
     */
    public static CommonUtil INSTANCE = new CommonUtil();
    private static Random random;
    /** 内部缓存 **/
    private static String sTemp = null;

    CommonUtil() {
        super();
    }

    /**
     * 创建随机数
     */
    static {
        random = new Random();
    }

    /**
     * 在0--num里面随机
     */
    public static int randomBelow(int num) {
        // The unsigned shift by one clears the sign bit, so the remainder is never negative and
        // the result lies in 0..num-1; a num of 0 throws ArithmeticException.
        int i = random.nextInt();
        return (i >>> 1) % num;
    }

    /**
     * 在a--b里面随机
     */
    public static int randomRange(int a, int b) {
        int i = random.nextInt();
        // The result lies in a..b-1, with b excluded. Example: a=3, b=7 gives a remainder of 0..3,
        // plus 3, so 3..6. Equal a and b divide by zero.
        return (i >>> 1) % (b - a) + a;
    }

    /*********************** 碰撞计算 *********************************************/
    /**
     * 火箭的宽是 20 高是 30
     */
    public static boolean isInHitArea(int x, int y,
            int width, int height, int rocketX, int rocketY,
            int rocketWidth, int rocketHeight) {
        // Edges count as touching because the tests use >= and <=, so boxes that share only a
        // border still hit. Example: a box at x=0 and a rocket at x=-20 pass, since -20+20 >= 0.
        if ((rocketY + 30 >= y)
                && (rocketY <= y + height)
                && (rocketX + 20 >= x)
                && (rocketX <= x + width)) {
            return true;
        }
        return false;
    }

    /**
     * 判断按钮区域
     */
    public static boolean isInButtonArea(int moneyX, int moneyY, int buttonX,
            int buttonY, int width, int height) {
        // Tests one fixed point: true when moneyX lies in buttonX..buttonX+24 and y 290 lies in
        // buttonY..buttonY+24. Example: buttonY 270 gives 270 <= 290 <= 294, a hit.
        if ((290 >= buttonY) && (moneyX >= buttonX)
                && (buttonY + 24 >= 290) && (buttonX + 24 >= moneyX)) {
            return true;
        }
        return false;
    }

   /**
    * Reads a five-byte header (one skipped byte, width, height, two skipped bytes), then
    * height*width signed bytes row by row into map[row][column], so cell values range from -128 to
    * 127. A read error is printed and the map is returned as it stands: null if the header failed,
    * otherwise partly filled.
    */
   public final int[][] loadMap(String sName) {
       int width;
       int height;
       int[][] map = null;
       InputStream is = getClass().getResourceAsStream(sName);
       DataInputStream dis = new DataInputStream(is);
       try {
           dis.readByte();
           width = dis.readByte();
           height = dis.readByte();
           map = new int[height][width];
           dis.readByte();
           dis.readByte();

           for (int i = 0; i < height; i++) {
               for (int j = 0; j < width; j++){
                   map[i][j] = dis.readByte();
               }
           }

       } catch (Exception e) {
           e.printStackTrace();
           System.out.println("aaaaa");
       }

       // Closing is tried in its own block, so it still runs after a read failure; errors here are
       // printed and ignored.
       try {
           is.close();
           dis.close();
       } catch (Exception e) {
           e.printStackTrace();
           System.out.println("bbbbb");
       }
       return map;
   }
   
   

    /**
     * 换行截取
     */
    public static String[] wrapText(Font font, String str, String separator,
            int width) {

        // Fast path: the whole string fits and holds no separator, so it becomes a single line.
        if (font.stringWidth(str) <= width && str.indexOf(separator) < 0) {
            return new String[] { str };
        }

        int strLen = str.length();
        char[] strArray = str.toCharArray();
        int spanLen = 1;
        int startPos = 0;

        Vector lineV = new Vector();

        // Greedy scan: spanLen grows one char at a time while the span from startPos still fits,
        // and a separator right after the span ends the line and is dropped. It is compared with
        // one-char substrings, so only a one-char separator can match. Every line gets at least
        // one char, even a glyph wider than width. Example with 10 px chars, width 35 and
        // "abcdefg": spans grow to 3 because a fourth char would make 40, so the lines are "abc"
        // and "def", and "g" is added after the loop.
        while (startPos + spanLen < strLen) {
            // 如果找到换行符
            if (separator.equals(str.substring(startPos + spanLen, startPos
                    + spanLen + 1))) {
                System.out.println(""
                        + str.substring(startPos + spanLen, startPos + spanLen + 1)
                        + "" + (startPos + spanLen));
            }

            // Strictly narrower than width here; the grown span below may reach width exactly.
            if (font.charsWidth(strArray, startPos, spanLen) < width) {
                if (separator.equals(str.substring(startPos + spanLen, startPos
                        + spanLen + 1))) {
                    lineV.addElement(str.substring(startPos, startPos + spanLen));
                    startPos = startPos + spanLen + 1;
                    spanLen = 1;
                    continue;
                }
                spanLen += 1;
                if (font.charsWidth(strArray, startPos, spanLen) <= width) {
                    continue;
                }
                // The extra char overflowed, so step back and emit the span that fit.
                spanLen -= 1;
            } else if (separator.equals(str.substring(startPos + spanLen, startPos
                    + spanLen + 1))) {
                lineV.addElement(str.substring(startPos, startPos + spanLen));
                startPos = startPos + spanLen + 1;
                spanLen = 1;
                continue;
            }

            lineV.addElement(str.substring(startPos, startPos + spanLen));
            startPos += spanLen;
            spanLen = 1;
        }
        // Whatever the loop left from startPos on becomes the last line.
        if (startPos < strLen) {
            lineV.addElement(str.substring(startPos));
        }
        String[] lineArr = new String[lineV.size()];
        lineV.copyInto(lineArr);

        return lineArr;
    }
    public static String[][] paginate(Font f, String[] str, int height, int refHeight) {
        // Rows per page is height divided by the font height plus 2 px, and the page count rounds
        // up. Example: height 100 and font height 18 give 20 px rows and 5 rows per page; 12 lines
        // give 2 full pages plus 1, and slots 2..4 of the last page stay null. Fewer lines than a
        // page, even none, still give one page. A height below one row makes pageRow 0, and the
        // division throws.
        int lineHeight = f.getHeight()+2;
        int pageRow = height/lineHeight;
        int pageNum = str.length/pageRow;
        if(str.length< pageRow) {
            pageNum = 1;
        } else if(str.length%pageRow!=0) {
            pageNum += 1;
        }
        System.out.println("pageNum: "+pageNum+"  pageRow: "+pageRow);
        String[][] res = new String[pageNum][pageRow];
        // Line i goes to page i/pageRow, slot i%pageRow.
        for(int i = 0; i < str.length; i++) {
            res[i/pageRow][i%pageRow] = str[i];
        }
        return res;
    }


    /**
     * Each decimal char minus 48 ('0') indexes img, so img needs images for 0..9 and value must
     * not be negative, because '-' would give index -3. Every digit steps by the width of img[0].
     */
    public static void drawNumber(Graphics g, Image[] img, int value, int x,
            int y, boolean isLeft) {
        sTemp = String.valueOf(value);
        // Left aligned: the first digit's top-left is at x, and each next digit is one digit width
        // further right.
        if (isLeft) {
            // 左对齐
            int fontWidth = img[0].getWidth();
            for (int i = 0; i < sTemp.length(); i++) {
                int index = sTemp.charAt(i) - 48;
                g.drawImage(img[index], x + i * fontWidth, y,
                        Graphics.TOP | Graphics.LEFT);
            }

            return;
        }

        // Right aligned: digits are drawn from the last one, anchored at their right edge. The
        // last digit ends at x and each earlier one is a digit width further left; for example,
        // 120 with 8 px digits ends at x, x-8 and x-16.
        int i = sTemp.length() - 1;
        int m = sTemp.length() - 1;
        int width = img[0].getWidth();
        for (; i >= 0; i--) {
            int index = sTemp.charAt(i) - 48;
            g.drawImage(img[index], x - (m - i) * width, y, Graphics.RIGHT
                    | Graphics.TOP);
        }
    }

    
    /* 调用此函数时，
     * img长度为１０的字体
     * value表示要画的数字
     * count表示位数
     * 需要保证count>=value的位数
     * value=2，count=3则显示002 
     */
    public static void drawNumberPadded(Graphics g, Image[] img, int value, int count,
            int x, int y) {
        sTemp = String.valueOf(value);
        if (sTemp.length() < count) {
            int k = count - sTemp.length();
            for (int i = 0; i < k; i++) {
                sTemp = "0" + sTemp;
            }
        }

        // Half the width of the padded run, so the digits are centred on x. Example: 8 px digits
        // and count 3 give m=12, so the digits start at x-12, x-4 and x+4.
        int m = img[0].getWidth() * count / 2;
        int width = img[0].getWidth();
        for (int i = 0; i < sTemp.length(); i++) {
            int index = sTemp.charAt(i) - 48;
            g.drawImage(img[index], x + i * width - m, y, Graphics.TOP
                    | Graphics.LEFT);
        }
    }
}
