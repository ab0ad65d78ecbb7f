/*
 * Keeps shared UI images in static arrays and runs three frame-driven effects: a full-screen fade
 * band, a popup box that opens and closes from its centre, and an image that slides across a
 * stripe band. Load methods fill an array only while it is null, and releaseImages clears them so
 * they load again. Each effect is a state machine: a start call sets its state, and its draw
 * method, called once per frame, paints and advances it, so timing follows the frame rate.
 * Positions assume a 240x320 screen.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import main.ImageLoader;

public final class UiResources {
   /**
    * Index 0 is the left key frame and 1 the right, as the hint methods use them.
    */
   private static Image[] lrKeyImages = null;
   /**
    * Seven text images; each hint method picks one index between 0 and 6.
    */
   private static Image[] lrKeyStringImages = null;
   private static Image[] digitImagesA = null; // nb0 (11)
   public static Image[] digitImagesB = null; // nb1 (10)
   private static Image[] digitImagesC = null; // nb2 (13)
   public static Image[] uiImages; // 0-10
   public static Image[] fsnDigitImages; // fsn (12)
   private static Image transparentImage = null;
   public static Image[] shopImages = null;
   private static Image anyKeyOkImage = null;
   public static AnimSprite[] itemSprites;
   /**
    * One 240x10 ARGB band that drawFade paints repeatedly down the screen; each fade step rewrites
    * only its alpha byte and keeps the RGB bits, which start at 0.
    */
   private static int[] fadePixels = new int[2400];
   private static int fadeAlpha = 255;
   private static int screenWidth = 240;
   private static int screenHeight = 320;
   private static int offsetX = 0;
   private static int offsetY = 0;
   private static Image[] startLineImages = null;
   /**
    * -2 idle, -1 alpha falling, 1 alpha rising, 2 solid black fill.
    */
   private static int fadeState = 0;
   /**
    * 0 hidden, 3 growing, 1 fully open with text, 2 shrinking.
    */
   private static int popupState = 0;
   /**
    * Target half-height of the popup box, set by showPopup; 40 until then.
    */
   private static int popupMaxSize = 40;
   private static int popupHalfWidth = 0;
   private static int popupHalfHeight = 0;
   private static String popupTitle;
   private static String[] popupItems;
   /**
    * Per-frame horizontal sway of the OK image, a 12-frame cycle between -3 and +3 pixels.
    */
   private static int[] shakeOffsets = new int[]{-3, -2, -1, 0, 1, 2, 3, 2, 1, 0, -1, -2};
   /**
    * 3 sliding in, 4 settling, 1 holding, 2 sliding out, 0 finished.
    */
   private static int transitionState = 0;
   private static Image transitionImage = null;
   private static int stripeIndex = 0;
   private static int transitionX = 0;
   /**
    * Added to transitionX each frame, then raised by 15 in the sliding states.
    */
   private static int transitionSpeed = 0;
   private static int transitionHold = 0;

   /**
    * Drops every image reference so the next load call reads it again; the fade band and the
    * effect states are kept.
    */
   public static void releaseImages() {
      itemSprites = null;
      shopImages = null;
      anyKeyOkImage = null;
      transparentImage = null;
      digitImagesC = null;
      digitImagesB = null;
      digitImagesA = null;
      lrKeyStringImages = null;
      lrKeyImages = null;
      uiImages = null;
      fsnDigitImages = null;
      startLineImages = null;
      transitionImage = null;
   }

   /**
    * Each group loads only when its array is null, so repeat calls read nothing again unless
    * releaseImages ran.
    */
   public static void loadImages()
   {
      loadKeyImages();

      if (startLineImages == null)
      {
         startLineImages = new Image[5];
         for (int i = 0; i < startLineImages.length; ++i) {
            startLineImages[i] = ImageLoader.loadImage(new StringBuffer().append("/ui/startLine_").append(i).append(".png").toString());
         }
      }

      loadDigitImages();

      if (transparentImage == null) {
         transparentImage = ImageLoader.loadImage("/ui/touming.png");
      }

      loadShopImages();

      if (itemSprites == null) {
         itemSprites = new AnimSprite[11];
         for (int i = 0; i < itemSprites.length; ++i) {
            itemSprites[i] = new AnimSprite(new StringBuffer().append("/daoju/daoju_").append(i).append(".sprite").toString(),
                                               new StringBuffer().append("/daoju/daoju_").append(i).append(".png").toString());
         }
      }

      if (fadePixels == null) {
         fadePixels = new int[screenWidth * 10];
      }

      // Leaves the fade idle at full alpha; resetFade is what starts a fade.
      fadeAlpha = 255;
      fadeState = -2;
   }

   /**
    * Five image sets, each read from files numbered from 0 up to its array length minus 1.
    */
   public static void loadDigitImages() {
      if (digitImagesA == null) {
         digitImagesA = new Image[11];
         for (int i = 0; i < digitImagesA.length; ++i) {
            digitImagesA[i] = ImageLoader.loadImage(new StringBuffer().append("/numb/nb0_").append(i).append(".png").toString());
         }
      }

      if (digitImagesB == null) {
         digitImagesB = new Image[10];
         for (int i = 0; i < digitImagesB.length; ++i) {
            digitImagesB[i] = ImageLoader.loadImage(new StringBuffer().append("/numb/nb1_").append(i).append(".png").toString());
         }
      }

      if (digitImagesC == null) {
         digitImagesC = new Image[13];
         for (int i = 0; i < digitImagesC.length; ++i) {
            digitImagesC[i] = ImageLoader.loadImage(new StringBuffer().append("/numb/nb2_").append(i).append(".png").toString());
         }
      }

      if (uiImages == null) {
         uiImages = new Image[11];
         for (int i = 0; i < uiImages.length; ++i) {
            uiImages[i] = ImageLoader.loadImage(new StringBuffer().append("/ui/").append(i).append(".png").toString());
         }
      }

      if (fsnDigitImages == null) {
         fsnDigitImages = new Image[12];
         for (int i = 0; i < fsnDigitImages.length; ++i) {
            fsnDigitImages[i] = ImageLoader.loadImage(new StringBuffer().append("/numb/fsn_").append(i).append(".png").toString());
         }
      }
   }

   /**
    * drawPopup uses these by index: 0 to 3 the corners, 4 the fill tile, 5 and 6 the top and
    * bottom edges, 7 and 8 the left and right edges.
    */
   public static void loadShopImages() {
      if (shopImages == null) {
         shopImages = new Image[9];
         for (int i = 0; i < 9; ++i) {
            shopImages[i] = ImageLoader.loadImage(new StringBuffer().append("/shop/k_").append(i).append(".png").toString());
         }
      }

      if (anyKeyOkImage == null) {
         anyKeyOkImage = ImageLoader.loadImage("/ui/anyKeyOK.png");
      }
   }

   /**
    * Must run before any key hint is drawn, since those methods index these arrays directly.
    */
   public static void loadKeyImages() {
      if (lrKeyImages == null) {
         lrKeyImages = new Image[2];
         for (int i = 0; i < lrKeyImages.length; ++i) {
            lrKeyImages[i] = ImageLoader.loadImage(new StringBuffer().append("/ui/lrkey").append(i).append(".png").toString());
         }
      }

      if (lrKeyStringImages == null) {
         lrKeyStringImages = new Image[7];
         for (int i = 0; i < lrKeyStringImages.length; ++i) {
            lrKeyStringImages[i] = ImageLoader.loadImage(new StringBuffer().append("/ui/lrKeyString").append(i).append(".png").toString());
         }
      }
   }

   /**
    * Key frame anchored bottom-left on the 320-pixel bottom edge at alignX, with its text one
    * pixel higher.
    */
   public static void drawLeftKeyHint(Graphics g, int alignX) {
      g.drawImage(lrKeyImages[0], alignX, 320, 36);
      g.drawImage(lrKeyStringImages[0], alignX, 319, 36);
   }

   /**
    * Same as the left hint but anchored bottom-right at alignX + 240, the right screen edge when
    * alignX is 0.
    */
   public static void drawRightKeyHint(Graphics g, int alignX) {
      g.drawImage(lrKeyImages[1], alignX + 240, 320, 40);
      g.drawImage(lrKeyStringImages[1], alignX + 240, 319, 40);
   }

   public static void drawLeftKeyAltHint(Graphics g, int alignX) {
      g.drawImage(lrKeyImages[0], alignX, 320, 36);
      g.drawImage(lrKeyStringImages[4], alignX, 319, 36);
   }

   public static void drawRightKeyAltHint(Graphics g, int alignX) {
      g.drawImage(lrKeyImages[1], alignX + 240, 320, 40);
      g.drawImage(lrKeyStringImages[5], alignX + 240, 319, 40);
   }

   /**
    * Ignores its argument: the frame sits at x 0 and text image 2 is inset 6 pixels.
    */
   public static void drawLeftKeyFixedHint(Graphics g, int unused) {
      g.drawImage(lrKeyImages[0], 0, 320, 36);
      g.drawImage(lrKeyStringImages[2], 6, 319, 36);
   }

   public static void drawLeftKeyFixedAltHint(Graphics g, int unused) {
      g.drawImage(lrKeyImages[0], 0, 320, 36);
      g.drawImage(lrKeyStringImages[3], 6, 319, 36);
   }

   public static void drawLeftKeyHint6(Graphics g, int alignX) {
      g.drawImage(lrKeyImages[0], alignX, 320, 36);
      g.drawImage(lrKeyStringImages[6], alignX, 319, 36);
   }

   public static void drawLeftKeyHint5(Graphics g, int alignX) {
      g.drawImage(lrKeyImages[0], alignX, 320, 36);
      g.drawImage(lrKeyStringImages[5], alignX, 319, 36);
   }

   /**
    * Starts an alpha-falling fade from 255; the argument is ignored. drawFade then takes 26 calls:
    * after 25 steps alpha is 5, the 26th clamps to 0, and the next call goes idle without drawing.
    */
   public static void resetFade(boolean unused) {
      fadeState = -1;
      fadeAlpha = 255;
      for (int i = 0; i < fadePixels.length; ++i) {
         fadePixels[i] = fadeAlpha << 24 | fadePixels[i] & 0xFFFFFF;
      }
   }

   /**
    * Advances the fade one step per call and then draws the band; the idle state returns at once,
    * and state 2 fills the screen with black instead.
    */
   public static void drawFade(Graphics g) {
      switch (fadeState) {
         case -2:
            return;

         case -1:
            if (fadeAlpha == 0) {
               fadeState = -2;
               return;
            } else {
               fadeAlpha -= 10;
               if (fadeAlpha < 0) {
                  fadeAlpha = 0;
               }
               for (int i = 0; i < fadePixels.length; ++i) {
                  fadePixels[i] = fadeAlpha << 24 | fadePixels[i] & 0xFFFFFF;
               }
            }
            break;

         case 1:
            if (fadeAlpha == 255) {
               // Full alpha reached: the band is still drawn this call, and the solid fill takes
               // over from the next call.
               fadeState = 2;
            } else {
               fadeAlpha += 10;
               if (fadeAlpha > 255) {
                  fadeAlpha = 255;
               }
               for (int i = 0; i < fadePixels.length; ++i) {
                  fadePixels[i] = fadeAlpha << 24 | fadePixels[i] & 0xFFFFFF;
               }
            }
            break;

         case 2:
            g.setColor(0);
            g.fillRect(0, 0, screenWidth, screenHeight);
            return;
      }

      // 33 bands of 10 rows cover 330 rows from offsetY, enough for the 320-pixel screen; drawRGB
      // blends each band using its alpha.
      for (int i = 0; i < 33; ++i) {
         g.drawRGB(fadePixels, 0, screenWidth, 0, offsetY + i * 10, screenWidth, 10, true);
      }
   }

   /**
    * Sizes the box to half the text height plus 8, a title taking one extra line: line height 14,
    * a title and 3 items give 16*4/2+8 = 40. The popup then opens from zero size.
    */
   public static void showPopup(String title, String[] items) {
      popupTitle = title;
      popupItems = items;
      if (popupTitle == null) {
         popupMaxSize = (Fonts.lineHeight + 2) * popupItems.length / 2 + 8;
      } else {
         popupMaxSize = (Fonts.lineHeight + 2) * (1 + popupItems.length) / 2 + 8;
      }
      setPopupState(3);
   }

   /**
    * States 1 and 2 start at full size, 0 and 3 at zero, so passing 2 closes an open popup from
    * its full size.
    */
   public static void setPopupState(int state) {
      popupState = state;
      switch (state) {
         case 0:
            popupHalfWidth = 0;
            popupHalfHeight = 0;
            return;
         case 1:
            popupHalfWidth = 110;
            popupHalfHeight = popupMaxSize;
            return;
         case 2:
            popupHalfWidth = 110;
            popupHalfHeight = popupMaxSize;
            return;
         case 3:
            popupHalfWidth = 0;
            popupHalfHeight = 0;
            return;
      }
   }

   /**
    * Paints one frame and advances the size. Opening grows 15 wide and 6 tall per call: with
    * popupMaxSize 40 the height caps on the 7th call and the width on the 8th (120 clamped to
    * 110), which switches to state 1.
    */
   public static void drawPopup(Graphics g) {
      switch (popupState) {
         case 0:
            return;

         case 1:
            g.setColor(16777215);
            g.setClip(120 - popupHalfWidth, 160 - popupHalfHeight, popupHalfWidth << 1, popupHalfHeight << 1);
            for (int i = 0; i < 14; ++i) {
               // 16-pixel tiles: 14 columns from x 10 span 224 pixels, and (2*popupMaxSize)/16+1
               // rows cover the box height.
               for (int j = 0; j < (popupMaxSize << 1) / 16 + 1; ++j) {
                  g.drawImage(shopImages[4], 10 + (i << 4), 160 - popupMaxSize + (j << 4), 20);
               }
            }
            for (int i = 0; i < 14; ++i) {
               g.drawImage(shopImages[5], 10 + (i << 4), 160 - popupMaxSize, 20);
               g.drawImage(shopImages[6], 10 + (i << 4), 160 + popupMaxSize, 36);
            }
            for (int i = 0; i < (popupMaxSize << 1) / 16 + 1; ++i) {
               g.drawImage(shopImages[7], 10, 160 - popupMaxSize + (i << 4), 20);
               g.drawImage(shopImages[8], 230, 160 - popupMaxSize + (i << 4), 24);
            }
            g.drawImage(shopImages[0], 120 - popupHalfWidth, 160 - popupHalfHeight, 20);
            g.drawImage(shopImages[1], 120 + popupHalfWidth, 160 - popupHalfHeight, 24);
            g.drawImage(shopImages[2], 120 + popupHalfWidth, 160 + popupHalfHeight, 40);
            g.drawImage(shopImages[3], 120 - popupHalfWidth, 160 + popupHalfHeight, 36);
            g.setClip(0, 0, 240, 320);
            g.setFont(Fonts.font);
            g.setColor(16711680);
            // With a title, the title and items are left-aligned at x 18, the items starting one
            // line below; without one, the items are centred at x 120.
            if (popupTitle != null) {
               g.drawString(popupTitle, 18, 160 - popupMaxSize + 8, 20);
               for (int i = 0; i < popupItems.length; ++i) {
                  g.setColor(16773120);
                  g.drawString(popupItems[i], 18, 160 - popupMaxSize + Fonts.lineHeight + 2 + 8 + (Fonts.lineHeight + 2) * i, 20);
               }
               // OK image centred on the box's bottom edge and swayed by shakeOffsets according to
               // Fonts.frame.
               g.drawImage(anyKeyOkImage, 120 + shakeOffsets[Fonts.frame % shakeOffsets.length], 160 + popupMaxSize, 3);
               return;
            }
            for (int i = 0; i < popupItems.length; ++i) {
               g.setColor(16773120);
               g.drawString(popupItems[i], 120, 160 - popupMaxSize + 8 + (Fonts.lineHeight + 2) * i, 17);
            }
            g.drawImage(anyKeyOkImage, 120 + shakeOffsets[Fonts.frame % shakeOffsets.length], 160 + popupMaxSize, 3);
            return;

         case 2:
            g.setClip(120 - popupHalfWidth, 160 - popupHalfHeight, popupHalfWidth << 1, popupHalfHeight << 1);
            for (int i = 0; i < 14; ++i) {
               for (int j = 0; j < (popupMaxSize << 1) / 16 + 1; ++j) {
                  g.drawImage(shopImages[4], 10 + (i << 4), 160 - popupMaxSize + (j << 4), 20);
               }
            }
            for (int i = 0; i < 14; ++i) {
               g.drawImage(shopImages[5], 10 + (i << 4), 160 - popupMaxSize, 20);
               g.drawImage(shopImages[6], 10 + (i << 4), 160 + popupMaxSize, 36);
            }
            for (int i = 0; i < (popupMaxSize << 1) / 16 + 1; ++i) {
               g.drawImage(shopImages[7], 10, 160 - popupMaxSize + (i << 4), 20);
               g.drawImage(shopImages[8], 230, 160 - popupMaxSize + (i << 4), 24);
            }
            g.drawImage(shopImages[0], 120 - popupHalfWidth, 160 - popupHalfHeight, 20);
            g.drawImage(shopImages[1], 120 + popupHalfWidth, 160 - popupHalfHeight, 24);
            g.drawImage(shopImages[2], 120 + popupHalfWidth, 160 + popupHalfHeight, 40);
            g.drawImage(shopImages[3], 120 - popupHalfWidth, 160 + popupHalfHeight, 36);
            g.setClip(0, 0, 240, 320);
            // Closing shrinks by 15 and 6 per call; once both reach 0 the popup is hidden.
            popupHalfWidth -= 15;
            popupHalfHeight -= 6;
            if (popupHalfWidth < 0) {
               popupHalfWidth = 0;
            }
            if (popupHalfHeight < 0) {
               popupHalfHeight = 0;
            }
            if (popupHalfWidth == 0 && popupHalfHeight == 0) {
               popupState = 0;
               return;
            }
            return;

         case 3:
            // The whole box is drawn at full size each call and only the clip grows, so the box
            // seems to open from the centre.
            g.setClip(120 - popupHalfWidth, 160 - popupHalfHeight, popupHalfWidth << 1, popupHalfHeight << 1);
            for (int i = 0; i < 14; ++i) {
               for (int j = 0; j < (popupMaxSize << 1) / 16 + 1; ++j) {
                  g.drawImage(shopImages[4], 10 + (i << 4), 160 - popupMaxSize + (j << 4), 20);
               }
            }
            for (int i = 0; i < 14; ++i) {
               g.drawImage(shopImages[5], 10 + (i << 4), 160 - popupMaxSize, 20);
               g.drawImage(shopImages[6], 10 + (i << 4), 160 + popupMaxSize, 36);
            }
            for (int i = 0; i < (popupMaxSize << 1) / 16 + 1; ++i) {
               g.drawImage(shopImages[7], 10, 160 - popupMaxSize + (i << 4), 20);
               g.drawImage(shopImages[8], 230, 160 - popupMaxSize + (i << 4), 24);
            }
            g.drawImage(shopImages[0], 120 - popupHalfWidth, 160 - popupHalfHeight, 20);
            g.drawImage(shopImages[1], 120 + popupHalfWidth, 160 - popupHalfHeight, 24);
            g.drawImage(shopImages[2], 120 + popupHalfWidth, 160 + popupHalfHeight, 40);
            g.drawImage(shopImages[3], 120 - popupHalfWidth, 160 + popupHalfHeight, 36);
            g.setClip(0, 0, 240, 320);
            popupHalfWidth += 15;
            popupHalfHeight += 6;
            if (popupHalfWidth > 110) {
               popupHalfWidth = 110;
            }
            if (popupHalfHeight > popupMaxSize) {
               popupHalfHeight = popupMaxSize;
            }
            if (popupHalfWidth == 110 && popupHalfHeight == popupMaxSize) {
               popupState = 1;
               return;
            }
            return;
      }
   }

   public static int getPopupState() {
      return popupState;
   }

   /**
    * Puts the image at x -50 moving right at 30 pixels per frame, speeding up by 15 each frame,
    * with a hold count of 2.
    */
   public static void startTransition(Image image) {
      transitionState = 3;
      transitionImage = image;
      transitionX = -50;
      stripeIndex = 0;
      transitionSpeed = 30;
      transitionHold = 2;
   }

   /**
    * Advances the transition one step and draws it; the argument is unused. Sliding in, x goes
    * -20, 25, 85 and then past 120, where it snaps to 140 and enters state 4 while the stripe
    * index climbs to 4; state 4 then sets x to 120 and starts the hold.
    */
   public static void drawTransition(Graphics g, int unused) {
      switch (transitionState) {
         case 0:
            if (stripeIndex > 0) {
               --stripeIndex;
            }
            break;

         case 1:
            // Post-decrement: with a hold of 2 the test fails for 2, 1 and 0 and passes at -1, so
            // the hold state lasts 4 calls.
            if (transitionHold-- < 0) {
               transitionState = 2;
               transitionSpeed = -5;
            }
            break;

         case 2:
            // Sliding out from 120 at speed -5, x runs 115, 125, 150, 190, 245, 315, 400, and
            // passing 340 ends the transition while the stripe index falls.
            transitionX += transitionSpeed;
            transitionSpeed += 15;
            if (stripeIndex > 0) {
               --stripeIndex;
            }
            if (transitionX > 340) {
               transitionState = 0;
            }
            break;

         case 3:
            transitionX += transitionSpeed;
            transitionSpeed += 15;
            if (stripeIndex < 4) {
               ++stripeIndex;
            }
            if (transitionX > 120) {
               transitionX = 140;
               transitionSpeed = 0;
               transitionState = 4;
            }
            break;

         case 4:
            transitionX += transitionSpeed;
            transitionX = 120;
            transitionState = 1;
            transitionSpeed -= 15;
            if (stripeIndex > 0) {
               --stripeIndex;
            }
            break;
      }

      // Stripes are drawn in states 1, 3 and 4, and in 0 and 2 only until the stripe index falls
      // to 0; copies tile across 240 pixels, vertically centred on y 160.
      if (stripeIndex != 0 || transitionState != 0 && transitionState != 2) {
         for (int i = 0; i < 240 / startLineImages[stripeIndex].getWidth() + 1; ++i) {
            g.drawImage(startLineImages[stripeIndex], i * startLineImages[stripeIndex].getWidth(), 160, 6);
         }
      }
      // The image is drawn centred on (transitionX, 160) on every call, even after the transition
      // finishes.
      g.drawImage(transitionImage, transitionX, 160, 3);
   }
}
