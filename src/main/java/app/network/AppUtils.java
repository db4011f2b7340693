/*
 * Static helpers for screens: they prepare bitmaps for receipt printers, draw a payment QR card,
 * pick the audio clips that speak an amount, and open activities or menus. numberToWords spells an
 * amount in Indonesian words, and getNumberSounds turns those words into an ordered list of clip
 * markers. bitmapToEscPos and processImageTags turn images into ESC/POS raster bytes, the second
 * one inside tagged receipt text. createQrisCard inserts an amount into a tag-length-value
 * payload, recomputes its checksum and draws the QR onto a template. The navigation helpers start
 * activities with an "animation" extra, and handleBottomNavigation falls back to
 * openAccountActivity.
 */
package app.network;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MultiViewAdapter;
import app.bluetooth.MaterialAlertBuilder;
import app.bluetooth.PaymentCallback;
import app.listeners.BaseActivity;
import app.listeners.DialogShowListener4;
import app.listeners.SheetShowListener2;
import app.adapter.DetailListAdapter;
import app.model3.AppStore;
import app.model3.Banner2;
import app.model3.MenuCategory;
import app.ui.ResponseCallback;

import com.orderkuota.app.R;
import com.w38s.AccountActivity;
import com.w38s.BalanceActivity;
import com.w38s.DepositActivity;
import com.w38s.FavoritesActivity;
import com.w38s.HomeActivity;
import com.w38s.InfoActivity;
import com.w38s.OrderActivity;
import com.w38s.RekapMenuActivity;
import com.w38s.SubcategoryActivity;
import com.w38s.TransactionsActivity;
import com.w38s.TransferActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DefaultItemAnimator;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;

/**
 * Abstract only so that it is never instantiated; every member is static and the only shared state
 * is the constant word tables.
 */
public abstract class AppUtils {
  /**
   * Returns a new bitmap 20 pixels taller, with the source at the top-left and a white strip below
   * it. Transparent source pixels are drawn over white, so they come out white; the source bitmap
   * is left as it was.
   */
  public static Bitmap addBottomMargin(Bitmap bitmap) {
    int originalWidth = bitmap.getWidth();
    int originalHeight = bitmap.getHeight();

    int newHeight = originalHeight + 20;
    Bitmap resultBitmap = Bitmap.createBitmap(originalWidth, newHeight, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(resultBitmap);
    canvas.drawColor(Color.WHITE);
    canvas.drawBitmap(bitmap, 0, 0, null);
    return resultBitmap;
  }

  /**
   * Widens the image by marginRight and draws the source at x = marginRight, so the added white
   * column sits at the left edge and the content moves right.
   */
  public static Bitmap addRightMargin(Bitmap bitmap, int marginRight) {
    int originalWidth = bitmap.getWidth();
    int originalHeight = bitmap.getHeight();

    int newWidth = originalWidth + marginRight;
    Bitmap resultBitmap = Bitmap.createBitmap(newWidth, originalHeight, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(resultBitmap);
    canvas.drawColor(Color.WHITE);
    canvas.drawBitmap(bitmap, marginRight, 0, null);
    return resultBitmap;
  }

  /**
   * Turns an amount into the ordered list of clip markers that speak it, ending with the "rupiah"
   * clip. For example, 1500 spells "SeRibu Lima Ratus", which gives the markers seribu, lima,
   * ratus and rupiah.
   */
  public static ArrayList getNumberSounds(long price) {
    // Rebuilt on every call. The keys are lower-case, so they match numberToWords output after
    // toLowerCase (for example "SeRibu" becomes "seribu"). Each entry holds a raw resource id in
    // index and a per-clip number between 500 and 700 in timestamp.
    Map<String, PageMarker> lomMp = new HashMap<>();
    PageMarker lom = new PageMarker();
    lom.index = R.raw.minus;
    lom.timestamp = Long.valueOf(500);
    lomMp.put("minus", lom);
    lom = new PageMarker();
    lom.index = R.raw.satu_2;
    lom.timestamp = Long.valueOf(500);
    lomMp.put("satu", lom);
    lom = new PageMarker();
    lom.index = R.raw.dua_2;
    lom.timestamp = Long.valueOf(600);
    lomMp.put("dua", lom);
    lom = new PageMarker();
    lom.index = R.raw.tiga_2;
    lom.timestamp = Long.valueOf(500);
    lomMp.put("tiga", lom);
    lom = new PageMarker();
    lom.index = R.raw.empat_2;
    lom.timestamp = Long.valueOf(500);
    lomMp.put("empat", lom);
    lom = new PageMarker();
    lom.index = R.raw.lima_2;
    lom.timestamp = Long.valueOf(600);
    lomMp.put("lima", lom);
    lom = new PageMarker();
    lom.index = R.raw.enam_2;
    lom.timestamp = Long.valueOf(500);
    lomMp.put("enam", lom);
    lom = new PageMarker();
    lom.index = R.raw.tujuh_2;
    lom.timestamp = Long.valueOf(500);
    lomMp.put("tujuh", lom);
    lom = new PageMarker();
    lom.index = R.raw.delapan_2;
    lom.timestamp = Long.valueOf(700);
    lomMp.put("delapan", lom);
    lom = new PageMarker();
    lom.index = R.raw.sembilan_2;
    lom.timestamp = Long.valueOf(700);
    lomMp.put("sembilan", lom);
    lom = new PageMarker();
    lom.index = R.raw.sepuluh_2;
    lom.timestamp = Long.valueOf(700);
    lomMp.put("sepuluh", lom);
    lom = new PageMarker();
    lom.index = R.raw.sebelas_2;
    lom.timestamp = Long.valueOf(700);
    lomMp.put("sebelas", lom);
    lom = new PageMarker();
    lom.index = R.raw.belas_2;
    lom.timestamp = Long.valueOf(500);
    lomMp.put("belas", lom);
    lom = new PageMarker();
    lom.index = R.raw.puluh_2;
    lom.timestamp = Long.valueOf(500);
    lomMp.put("puluh", lom);
    lom = new PageMarker();
    lom.index = R.raw.nol_2;
    lom.timestamp = Long.valueOf(600);
    lomMp.put("nol", lom);
    lom = new PageMarker();
    lom.index = R.raw.ribu_2;
    lom.timestamp = Long.valueOf(600);
    lomMp.put("ribu", lom);
    lom = new PageMarker();
    lom.index = R.raw.seribu_2;
    lom.timestamp = Long.valueOf(700);
    lomMp.put("seribu", lom);
    lom = new PageMarker();
    lom.index = R.raw.seratus_2;
    lom.timestamp = Long.valueOf(700);
    lomMp.put("seratus", lom);
    lom = new PageMarker();
    lom.index = R.raw.ratus_2;
    lom.timestamp = Long.valueOf(500);
    lomMp.put("ratus", lom);
    lom = new PageMarker();
    lom.index = R.raw.juta_2;
    lom.timestamp = Long.valueOf(600);
    lomMp.put("juta", lom);
    lom = new PageMarker();
    lom.index = R.raw.miliar;
    lom.timestamp = Long.valueOf(700);
    lomMp.put("miliar", lom);
    lom = new PageMarker();
    lom.index = R.raw.triliun;
    lom.timestamp = Long.valueOf(700);
    lomMp.put("triliun", lom);
    lom = new PageMarker();
    lom.index = R.raw.rupiah_2;
    lom.timestamp = Long.valueOf(500);
    lomMp.put("rupiah", lom);

    ArrayList<PageMarker> lst = new ArrayList<>();
    String z = numberToWords(price).trim();
    // numberToWords returns an empty string only for zero, so this is the only way the "nol" clip
    // is reached.
    if (z.isEmpty() && price == 0) {
      z = "Nol";
    }
    z += " Rupiah";
    String[] zw = z.split(" ");
    // Words with no clip are dropped silently; for too-large amounts only "rupiah" survives. A
    // repeated word adds the same PageMarker instance again, so changing one list entry changes
    // all its repeats.
    for (String str_w : zw) {
      String str_w_lc = str_w.toLowerCase();
      lom = null;
      if (lomMp.containsKey(str_w_lc)) {
        lom = lomMp.get(str_w_lc);
        if (lom != null) {
          lst.add(lom);
        }
      }
    }
    return lst;
  }
  
  /**
   * Builds a payment card bitmap. It copies the template t, draws a rebuilt QR at y = 454 and
   * writes the merchant name and id above it. qris_text must end in a 4-character checksum and
   * contain "5802ID". note is inserted as the amount value and must be under 100 characters, so
   * that its length fits two digits.
   */
  public static Bitmap createQrisCard(Context ctx, Bitmap t, String qris_text, String note) throws WriterException {
    HashMap parsed = new HashMap();
    try {
      // Parsing only feeds the two text lines; any failure is swallowed, and the missing fields
      // then fall back to the defaults further down.
      QrisTagParser.parseTags(QrisTagParser.tags, qris_text, parsed, null);
    } catch (Exception ee) {
    
    }

    // Drops only the 4 checksum characters, keeping the tag and length before them, because the
    // new checksum is computed over everything up to and including that tag header.
    String qrisStatic = qris_text.substring(0, qris_text.length() - 4);
    // Changes the tag-01 value from 11 to 12, the value that EMV merchant QR payloads use for a
    // dynamic, amount-bearing code.
    qrisStatic = qrisStatic.replace("010211", "010212");
    // Without "5802ID", pts has a single element and pts[1] throws ArrayIndexOutOfBoundsException.
    String[] pts = qrisStatic.split("5802ID");
    String pt1 = pts[0];
    String pt2 = pts[1];
    // Tag 54 goes directly before the country tag 58. For example, note "15000" yields "540515000"
    // followed by "5802ID".
    String tagTransactionAmount = "54" + String.format("%02d", note.length()) + note + "5802ID";
    qrisStatic = pt1 + tagTransactionAmount + pt2;
    
    // CRC-16/CCITT-FALSE checksum over the payload
    int crc16 = 0xFFFF;
    for (int idx = 0; idx < qrisStatic.length(); idx++) {
      crc16 ^= (qrisStatic.charAt(idx) & 0xff) << 8;
      for (int bit = 0; bit < 8; bit++) {
        crc16 = ((crc16 & 0x8000) != 0 ? (crc16 << 1) ^ 0x1021 : crc16 << 1) & 0xffff;
      }
    }
    // Left-pads the hex to 4 digits: a checksum of 0x0A3F prints as "A3F" and becomes "0A3F".
    String crc = Integer.toHexString(crc16).toUpperCase();
    while (crc.length() < 4) {
      crc = "0" + crc;
    }
    qrisStatic += crc;
    
    if (qrisStatic.isEmpty()) {
      throw new IllegalArgumentException("Found empty contents");
    }
    // Encodes at error-correction level M. The resulting ByteMatrix holds 1 for a dark module.
    ByteMatrix qrCodeSymbol = Encoder.encode(qrisStatic, ErrorCorrectionLevel.M, null).getMatrix();
    if (qrCodeSymbol == null) {
      throw new IllegalStateException();
    }
    
    int matrixWidth = qrCodeSymbol.getWidth();
    int matrixHeight = qrCodeSymbol.getHeight();
    
    // Reserves a 4-module quiet zone on each side when choosing the scale.
    int margin = 4;
    int width = matrixWidth + (margin << 1);
    int height = matrixHeight + (margin << 1);
    
    int outputWidth = Math.max(1000, width);
    int outputHeight = Math.max(1000, height);
    
    // Example: a 45-module symbol gives width 53, multiple = 1000 / 53 = 18, a 810-pixel symbol
    // and padding (1000 - 810) / 2 = 95 on each side.
    int multiple = Math.min(outputWidth / width, outputHeight / height);
    int leftPadding = (outputWidth - (matrixWidth * multiple)) / 2;
    int topPadding = (outputHeight - (matrixHeight * multiple)) / 2;
    BitMatrix bitmat = new BitMatrix(outputWidth, outputHeight);
    
    // Paints each dark module as a multiple-by-multiple square, with cc as the column (x) and rr
    // as the row (y).
    for (int rr = 0, aar = topPadding; rr < matrixHeight; rr++, aar += multiple) {
      for (int cc = 0, bbr = leftPadding; cc < matrixWidth; cc++, bbr += multiple) {
        if (qrCodeSymbol.get(cc, rr) == 1) {
          bitmat.setRegion(bbr, aar, multiple, multiple);
        }
      }
    }
    // Copies exactly the 1000 x 1000 area pixel by pixel, so this size must match the 1000 floor
    // used for outputWidth and outputHeight.
    Bitmap qrBitmap = Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888);
    for (int x = 0; x < 1000; x++) {
      for (int y = 0; y < 1000; y++) {
        qrBitmap.setPixel(x, y, bitmat.get(x, y) ? Color.BLACK : Color.WHITE);
      }
    }
    // Cutting 90 pixels, or the padding when it is smaller, from every edge leaves at least 820 x
    // 820; with the 95-pixel padding of the example above, 5 pixels of white remain around the symbol.
    int cut = Math.min(90, Math.min(leftPadding, topPadding));
    qrBitmap = Bitmap.createBitmap(qrBitmap, cut, cut, qrBitmap.getWidth() - 2 * cut, qrBitmap.getHeight() - 2 * cut);
    
    // A mutable copy, so the template passed in is not drawn on.
    Bitmap bim = t.copy(Bitmap.Config.ARGB_8888, true);
    Canvas cv = new Canvas(bim);
    // Centres the QR horizontally; a template narrower than the QR gives a negative offset, and
    // the drawing is clipped.
    float del = (t.getWidth() - qrBitmap.getWidth()) / 2f;
    cv.drawBitmap(qrBitmap, del, 454, null);
    
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setColor(Color.BLACK);
    paint.setTextSize(55);
    paint.setTextAlign(Paint.Align.CENTER);
    Typeface babas = Typeface.createFromAsset(ctx.getAssets(), "fonts/OpenSans-Bold.ttf");
    paint.setTypeface(babas);
    float xPos = cv.getWidth() / 2.0f;
    float mtH = paint.getTextSize();
    // The merchant name's baseline is at y = 310 in 55 px bold. The NMID line follows at 310 + 55
    // = 365 in 40 px regular.
    float yPos = 310;
    String mtName = (String) parsed.get("merchant_name");
    if (mtName == null) {
      mtName = "UNKNOWN";
    }
    cv.drawText(mtName, xPos, yPos, paint);
    
    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setColor(Color.BLACK);
    paint.setTextSize(40);
    paint.setTextAlign(Paint.Align.CENTER);
    babas = Typeface.createFromAsset(ctx.getAssets(), "fonts/OpenSans-Regular.ttf");
    paint.setTypeface(babas);
    
    // Used when tag 51 or its merchant_id field was not parsed.
    String noNm = "ID0000000000000";
    if (parsed.containsKey("merchant_information_51")) {
      Map mtInf = (Map) parsed.get("merchant_information_51");
      if (mtInf != null && mtInf.containsKey("merchant_id")) {
        noNm = (String) mtInf.get("merchant_id");
      }
    }
    
    yPos += mtH;
    cv.drawText("NMID: " + noNm, xPos, yPos, paint);
    
    return bim;
  }

  /**
   * Builds a GS v 0 raster command for the whole bitmap: an 8-byte header, then one bit per pixel,
   * most significant bit first, with 1 printing black.
   */
  public static byte[] bitmapToEscPos(Bitmap t) {
    int w = t.getWidth();
    int h = t.getHeight();
    
    int width_bytes = (int) Math.ceil((float) w / 8);
    
    // Splits the byte width and the pixel height into low and high bytes. A height of 300 gives
    // nHb = 44 and nH = 1. The header holds GS, 'v', '0', mode 0, width low, width high, height
    // low and height high.
    int nH = h / 256;
    int nL = width_bytes / 256;
    
    int nLb = width_bytes - (nL * 256);
    int nHb = h - (nH * 256);
    
    byte[] b1 = new byte[]{
      0x1d,
      (byte) 'v',
      (byte) '0',
      0x00,
      (byte) nLb,
      (byte) nL,
      (byte) nHb,
      (byte) nH
    };
    int b1lSize = 8;
    byte[] bArr = new byte[b1lSize + (width_bytes * h)];
    System.arraycopy(b1, 0, bArr, 0, b1lSize);
    
    int i = b1lSize;
    for (int y = 0; y < h; y++) {
      // Each step packs 8 pixels into one byte. With w = 10 each row takes 2 bytes, and the second
      // one carries pixels 8 and 9 followed by six 0 bits of padding.
      for (int x = 0; x < w; x += 8) {
        StringBuilder vx = new StringBuilder();
        for (int x2 = 0; x2 < 8; x2++) {
          int xx = x + x2;
          if (xx < w) {
            int p = t.getPixel(xx, y);
            int red = (p >> 16) & 0xff;
            int green = (p >> 8) & 0xff;
            int blue = p & 0xff;
            // A pixel prints white only if all three channels are above 160. Alpha is ignored, so
            // fully transparent pixels whose colour channels are zero print black.
            int filterLight = 160;
            if (red > filterLight && green > filterLight && blue > filterLight) {
              vx.append("0");
            } else {
              vx.append("1");
            }
          } else {
            vx.append("0");
          }
        }
        String binStr = vx.toString();
        int b = Integer.parseInt(binStr, 2);
        bArr[i++] = (byte) b;
      }
    }
    return bArr;
  }

  /**
   * caller is compared with equals, so it must not be null. Coming from the four listed screens
   * adds animation = "left".
   */
  public static void openAccountActivity(BaseActivity ctx, String caller) {
    Intent intent2 = new Intent(ctx, AccountActivity.class);
    if (caller.equals(HomeActivity.class.getName()) || caller.equals(TransactionsActivity.class.getName()) || caller.equals(BalanceActivity.class.getName()) || caller.equals(FavoritesActivity.class.getName())) {
      intent2.putExtra("animation", "left");
    }
    ctx.startActivity(intent2);
  }
  
  /**
   * Rewrites printer markup line by line. A <base64img> payload becomes an <img> tag holding a
   * dithered GS v 0 command as hex. A <repeat> payload is repeated once per character the printer
   * fits on a line. Only the first tag on each line is handled, and a line containing both tags is
   * treated only as an image.
   */
  public static String processImageTags(com.dantsu.escposprinter.EscPosPrinterSize config, String text) {
    String[] lines = text.split("\n");
    for (int x = 0; x < lines.length; x++) {
      if (lines[x].contains("<base64img>")) {
        String line = lines[x];
        Pattern pattern = Pattern.compile("<base64img>(.*?)</base64img>");
        Matcher matcher = pattern.matcher(line);
        if (matcher.find()) {
          if (matcher.group(1) != null) {
            String imgbs = matcher.group(1);
            // Flag 0 is Base64.DEFAULT.
            byte[] imgbyte = Base64.decode(imgbs, 0);
            Bitmap im = BitmapFactory.decodeByteArray(imgbyte, 0, imgbyte.length);
            int im_w = im.getWidth();
            int im_h = im.getHeight();
            boolean reframe = false;
            // Fits the image to the printer width first, then caps the height at 256. For a 384-px
            // printer, 1000x500 becomes 384x192, and 200x600 becomes 85x256.
            int max_w = config.getPrinterWidthPx();
            if (im_w > max_w) {
              reframe = true;
              im_h = Math.round((float) im_h * max_w / im_w);
              im_w = max_w;
            }
            int max_h = 256;
            if (im_h > max_h) {
              reframe = true;
              im_w = Math.round((float) im_w * max_h / im_h);
              im_h = max_h;
            }
            if (reframe) {
              im = Bitmap.createScaledBitmap(im, im_w, im_h, true);
            }
            
            // Re-read from the bitmap actually used, so the byte counts match it whether or not it
            // was rescaled.
            im_w = im.getWidth();
            im_h = im.getHeight();
            
            int width_bytes = (int) Math.ceil((float) im_w / 8);
            
            // The command's header takes the first 8 bytes of the array, which is why writing
            // starts at bytepos 8. width_bytes * im_h data bytes follow it.
            byte[] bus = com.dantsu.escposprinter.EscPosPrinterCommands.initGSv0Command(width_bytes, im_h);
            
            int bytepos = 8; //after header
            // Scales the 0..95 threshold index onto the 0..765 range of red + green + blue, so
            // each step is about 8.05.
            double tr = 765.0 / 95;
            
            // ordered dithering: the threshold index walks per pixel and shifts per row
            int ytop = 0;
            for (int yneg = 0; yneg < im_h; yneg++) {
              // The row phase ts cycles 0..5. ditherIndex restarts each row from ytop, which goes
              // 0, 2, …, 14 and then back to 0.
              int ts = yneg % 6;
              int ditherIndex = ytop;
              for (int xtf = 0; xtf < im_w; xtf += 8) {
                int curBit = 0;
                for (int nx = 0; nx < 8; nx++) {
                  int cx = xtf + nx;
                  if (cx < im_w) {
                    int point = im.getPixel(cx, yneg);
                    int red = (point >> 16) & 0xff;
                    int green = (point >> 8) & 0xff;
                    int blue = point & 0xff;
                    int b = red + green + blue;
                    // relX ranges from 0 (index 0, phase 0) to 95 (index 15, phase 5). At 95 every
                    // pixel except pure white prints black; at 0 even pure black stays white.
                    int relX = (ditherIndex * 6) + (ts);
                    if (b < (relX * tr)) {
                      curBit |= 1 << (7 - nx);
                    }
                    // Adds 5 modulo 16: it subtracts 11 whenever adding 5 would pass 15. This
                    // visits all 16 indices in the order 0, 5, 10, 15, 4, 9 and so on.
                    int nextIndex = ditherIndex + 5;
                    if (nextIndex > 15) {
                      ditherIndex -= 11;
                    } else {
                      ditherIndex = nextIndex;
                    }
                  }
                }
                bus[bytepos++] = (byte) curBit;
              }
              ytop += 2;
              if (ytop > 15) {
                ytop = 0;
              }
            }
            
            // Writes every byte of the command, header included, as two lower-case hex digits.
            StringBuilder hex = new StringBuilder();
            for (byte b : bus) {
              String hs = Integer.toHexString(b & 0xff);
              if (hs.length() == 1) {
                hex.append("0");
              }
              hex.append(hs);
            }
            
            String asciiArt = hex.toString();
            
            // Replaces the tag with the exact payload matched, so the base64 text is removed along
            // with the tags.
            line = line.replace("<base64img>" + imgbs + "</base64img>", "<img>" + asciiArt + "</img>");
          }
        }
        lines[x] = line;
      } else if (lines[x].contains("<repeat>")) {
        String line = lines[x];
        Pattern pattern = Pattern.compile("<repeat>(.*?)</repeat>");
        Matcher matcher = pattern.matcher(line);
        if (matcher.find()) {
          if (matcher.group(1) != null) {
            String re = matcher.group(1);
            if (re != null) {
              String tag = "<repeat>" + re + "</repeat>";
              // The payload is repeated this many times regardless of its length, so "=-" on a
              // 32-character line becomes 64 characters.
              int times = config.getPrinterNbrCharactersPerLine();
              StringBuilder sb = new StringBuilder();
              if (times <= 0) {
                re = "";
              } else {
                int length = re.length();
                sb.ensureCapacity(length * times);
                for (int i = 0; i < times; i++) {
                  sb.append(re);
                }
                re = sb.toString();
              }
              line = line.replace(tag, re);
            }
          }
        }
        lines[x] = line;
      }
    }
    
    // String.split dropped any trailing empty lines, so trailing newlines in text are not
    // returned.
    return TextUtils.join("\n", lines);
  }

  /**
   * Indexed by digit value; index 0 is empty so that zero digits add nothing, and teenWords is
   * indexed by value minus 10.
   */
  public static final String[] unitWords = {"", "Satu", "Dua", "Tiga", "Empat", "Lima", "Enam", "Tujuh", "Delapan", "Sembilan"};
  public static final String[] teenWords = {"Sepuluh", "Sebelas", "Dua Belas", "Tiga Belas", "Empat Belas", "Lima Belas", "Enam Belas",
  "Tujuh Belas", "Delapan Belas", "Sembilan Belas"};
  public static final String[] tensWords = {"", "", "Dua Puluh", "Tiga Puluh", "Empat Puluh", "Lima Puluh", "Enam Puluh", "Tujuh Puluh",
  "Delapan Puluh", "Sembilan Puluh"};
  public static final String[] scaleWords = {"", "Ribu", "Juta", "Miliar", "Triliun"};

  /**
   * Spells a long in Indonesian as capitalised words separated by single spaces. Zero gives an
   * empty string, so callers supply "Nol". Values of 1000^5 and above return "Angka terlalu
   * besar".
   */
  public static String numberToWords(long numberInput) {
    // Negative values are spelled with a leading "Minus", which matches a clip key in
    // getNumberSounds.
    if (numberInput < 0) {
      return "Minus " + numberToWords(-numberInput);
    }
    if (numberInput < 10) {
      return unitWords[(int) numberInput];
    }
    if (numberInput < 20) {
      return teenWords[(int) (numberInput - 10)];
    }
    if (numberInput < 100) {
      // Example: 45 gives "Empat Puluh Lima". A round ten such as 40 gives "Empat Puluh" with no
      // trailing space.
      return tensWords[(int) (numberInput / 10)] + ((numberInput % 10 == 0) ? "" : " " + unitWords[(int) (numberInput % 10)]);
    }
    if (numberInput < 1000) {
      // Example: 100 gives "Seratus", 115 gives "Seratus Lima Belas" and 250 gives "Dua Ratus Lima
      // Puluh".
      long ratus = numberInput / 100;
      if (ratus == 1) {
        return "Seratus" + ((numberInput % 100 == 0) ? "" : " " + numberToWords(numberInput % 100));
      } else {
        return unitWords[(int) ratus] + " Ratus" + ((numberInput % 100 == 0) ? "" : " " + numberToWords(numberInput % 100));
      }
    }
    // Step i handles values below 1000^(i+2), using scale word i+1: Ribu below a million, Juta
    // below a billion, and so on up to Triliun.
    for (int i = 0; i < 4; i++) {
      if (numberInput < Math.pow(1000, i + 2)) {
        String w;
        long numberInput0 = numberInput / (long) Math.pow(1000, i + 1);
        // Exactly one thousand is joined to "Ribu" with no space, so 1000 gives "SeRibu" and 1500
        // gives "SeRibu Lima Ratus". Other scales keep the count word, as in "Satu Juta".
        if (numberInput0 == 1 && scaleWords[i + 1].equals("Ribu")){
          w = "Se";
        } else {
          w = numberToWords(numberInput / (long) Math.pow(1000, i + 1));
        }
        String wi = scaleWords[i + 1];
        // The remainder below the current scale is spelled recursively: 2,003,000 gives "Dua Juta
        // Tiga Ribu".
        String sw = w + ((scaleWords[i + 1].equals("Ribu") && w.equals("Se")) ? "" : " ") + wi
         + ((numberInput % (long) Math.pow(1000, i + 1) == 0) ? "" : " " + numberToWords(numberInput % (long) Math.pow(1000, i + 1)));
        return sw.trim();
      }
    }
    return "Angka terlalu besar";
  }

    /**
     * Checks the category fields in a fixed order and acts on the first that is present. A
     * non-empty popup menu opens a bottom sheet, then list subcategories, grid subcategories and
     * tabs each open SubcategoryActivity. An id with an empty link opens OrderActivity, and any
     * other case goes to openUrl with the link.
     */
    public static void openCategory(Activity ctx, boolean showCircularIcon, MenuCategory category) {
        if (category.popupMenu != null && !category.popupMenu.isEmpty()) {
            ResponseCallback callback = new ResponseCallback(ctx, showCircularIcon, category.popupMenu);

            com.google.android.material.bottomsheet.BottomSheetDialog bmSheet = new com.google.android.material.bottomsheet.BottomSheetDialog(ctx);
            View view = View.inflate(ctx, R.layout.all_category_dialog, null);
            view.findViewById(R.id.header).setVisibility(View.GONE);
            view.findViewById(R.id.divider).setVisibility(View.GONE);
            view.findViewById(R.id.header2).setVisibility(View.VISIBLE);
            RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
            MultiViewAdapter adapter = new MultiViewAdapter(7, category.popupMenu);
            adapter.callback = new PaymentCallback(bmSheet, callback, 4, false);
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), 1, false));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);
            bmSheet.setContentView(view);
            bmSheet.setOnShowListener(new SheetShowListener2(view, 11));
            bmSheet.show();
            return;
        }
        if (category.subCategories != null && !category.subCategories.isEmpty()) {
            Intent intent = new Intent(ctx, SubcategoryActivity.class);
            intent.putExtra("title", category.title);
            intent.putExtra("categories", category.subCategories);
            intent.putExtra("type", "list");
            intent.putExtra("circle_icon", showCircularIcon);
            intent.putExtra("animation", "left");
            ctx.startActivity(intent);
            return;
        }
        if (category.gridSubCategories != null && !category.gridSubCategories.isEmpty()) {
            Intent intent = new Intent(ctx, SubcategoryActivity.class);
            intent.putExtra("title", category.title);
            intent.putExtra("categories", category.gridSubCategories);
            intent.putExtra("type", "grid");
            intent.putExtra("circle_icon", showCircularIcon);
            intent.putExtra("animation", "left");
            ctx.startActivity(intent);
            return;
        }
        // Only null is checked here, so an empty tabs value still opens SubcategoryActivity.
        if (category.tabs != null) {
            Intent intent = new Intent(ctx, SubcategoryActivity.class);
            intent.putExtra("title", category.title);
            intent.putExtra("tabs", category.tabs);
            intent.putExtra("type", "list");
            intent.putExtra("circle_icon", showCircularIcon);
            intent.putExtra("animation", "left");
            ctx.startActivity(intent);
            return;
        }
        if (category.link.isEmpty() && !category.id.isEmpty()) {
            try {
                Intent intent = new Intent(ctx, OrderActivity.class);
                // An id of the form "key/providers" is split. For example, "abc/3" passes key
                // "abc" and provider_id 3, while "abc/1,2" passes provider_ids "1,2" as a string.
                if (category.id.contains("/")) {
                    String[] parts = category.id.split("/");
                    intent.putExtra("key", parts[0]);
                    if (parts[1].contains(",")) {
                        intent.putExtra("provider_ids", parts[1]);
                    } else {
                        intent.putExtra("provider_id", Integer.parseInt(parts[1]));
                    }
                } else {
                    intent.putExtra("key", category.id);
                }
                ctx.startActivity(intent);
                ctx.overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
            } catch (Exception e) {
                AppToast.showError(ctx, ctx.getString(R.string.error));
            }
            return;
        }
        // Reached also when both link and id are empty.
        AppStore.instanceFromActivity(ctx).openUrl(category.link);
    }

    /**
     * Shows the extra menu items, those at index 5 and above of t's "menu" array, as banners in a
     * bottom-aligned dialog. The item at index 4 supplies the title. A missing "menu" throws
     * JSONException to the caller. Optional keys are layout_type ("list" or grid), span_count
     * (default 3) and show_title.
     */
    public static void showBottomMenuDialog(BaseActivity ctx, JSONObject t) throws JSONException {
        View otherDialogView = View.inflate(ctx, R.layout.nav_other_dialog, null);
        // Five items or fewer need no dialog, so the method returns before anything is shown.
        if (t.getJSONArray("menu").length() <= 5) {
            return;
        }
        
        String layoutType = "grid";
        int spanCount = 3;
        if (t.has("layout_type"))
            layoutType = t.getString("layout_type");
        if (t.has("span_count"))
            spanCount = t.getInt("span_count");
        RecyclerView recyclerView = otherDialogView.findViewById(R.id.recyclerView);

        if (layoutType.equals("list")) {
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), 1, false));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), spanCount));
        }

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        DetailListAdapter adapter = new DetailListAdapter(DetailListAdapter.Type.BANNERS);
        recyclerView.setAdapter(adapter);
        JSONArray jsonArray = t.getJSONArray("menu");
        String title = ctx.getString(R.string.other);
        // Items 0 to 3 are skipped entirely, and item 4 contributes only its "text" as the title.
        for (int i = 0; i < jsonArray.length(); i++){
            if (i == 4)
                title = jsonArray.getJSONObject(i).getString("text");
                
            if (i < 5)
                continue;
            
            Banner2 banner = Banner2.parseBanner(jsonArray.getJSONObject(i));
            ArrayList<Banner2> banners = adapter.items;
            banners.add(banner);
            adapter.notifyItemInserted(banners.size() - 1);
        }

        ((TextView) otherDialogView.findViewById(R.id.title)).setText(title);
        
        // Only an explicit show_title of false hides the title.
        if (t.has("show_title") && !t.getBoolean("show_title")) {
            otherDialogView.findViewById(R.id.title).setVisibility(View.GONE);
        } else {
            ((TextView) otherDialogView.findViewById(R.id.title)).setText(title);
        }

        MaterialAlertBuilder alertBuilder = new MaterialAlertBuilder(ctx);
        alertBuilder.setView(otherDialogView);
        alertBuilder.setCancelable(true);
        
        AlertDialog otherDialog = alertBuilder.create();
        // The dialog window is pinned to the bottom of the screen and gets a transparent
        // background before it is shown.
        Window window = otherDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams attrs = window.getAttributes();
            attrs.gravity = Gravity.BOTTOM;
            window.setAttributes(attrs);
        }

        otherDialog.setOnShowListener(new DialogShowListener4(adapter, otherDialog, ctx));

        if (otherDialog.getWindow() != null) {
            otherDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        otherDialog.show();
    }
    
    /**
     * Maps a navigation item id to a screen. For the navb items, the animation extra follows the
     * order Home, Transactions, RekapMenu, Info, Account: moving to a later screen adds "left",
     * moving to an earlier one adds "right", and staying on the same screen adds nothing. navt
     * items never set it.
     */
    public static void handleBottomNavigation(BaseActivity ctx, MenuItem item) {
         int id = item.getItemId();
         if (id == R.id.navt_saldo) {
            ctx.startActivity(new Intent(ctx, TransferActivity.class));
         } else if (id == R.id.navt_deposit) {
             ctx.startActivity(new Intent(ctx, DepositActivity.class));
         } else if (id == R.id.navt_notifikasi) {
            ctx.startActivity(new Intent(ctx, InfoActivity.class));
         } else if (id == R.id.navb_home) {
             Intent intent2 = new Intent(ctx, HomeActivity.class);
             if (ctx.getClass().equals(TransactionsActivity.class) || ctx.getClass().equals(RekapMenuActivity.class) || ctx.getClass().equals(InfoActivity.class) || ctx.getClass().equals(AccountActivity.class)) {
                 intent2.putExtra("animation", "right");
             }
             ctx.startActivity(intent2);
         } else if (id == R.id.navb_transaksi) {
             Intent intent3 = new Intent(ctx, TransactionsActivity.class);
             if (ctx.getClass().equals(HomeActivity.class)) {
                 intent3.putExtra("animation", "left");
             } else if (ctx.getClass().equals(RekapMenuActivity.class) || ctx.getClass().equals(InfoActivity.class) || ctx.getClass().equals(AccountActivity.class)) {
                 intent3.putExtra("animation", "right");
             }
             ctx.startActivity(intent3);
         } else if (id == R.id.navb_saldo) {
             Intent intent4 = new Intent(ctx, RekapMenuActivity.class);
             if (ctx.getClass().equals(AccountActivity.class) || ctx.getClass().equals(InfoActivity.class)) {
                 intent4.putExtra("animation", "right");
             } else if (ctx.getClass().equals(HomeActivity.class) || ctx.getClass().equals(TransactionsActivity.class)) {
                 intent4.putExtra("animation", "left");
             }
             ctx.startActivity(intent4);
         } else if (id == R.id.navb_favorite) {
             Intent intent5 = new Intent(ctx, InfoActivity.class);
             if (ctx.getClass().equals(AccountActivity.class)) {
                 intent5.putExtra("animation", "right");
             } else if (ctx.getClass().equals(HomeActivity.class) || ctx.getClass().equals(TransactionsActivity.class) || ctx.getClass().equals(RekapMenuActivity.class)) {
                 intent5.putExtra("animation", "left");
             }
             ctx.startActivity(intent5);
         } else if (id == R.id.navb_akun) {
             // A stored custom menu replaces the account screen: with more than five items its
             // extras open as a dialog, otherwise item 4's url is opened. A missing preference
             // opens the account screen.
             String cm = AppStore.instanceFromContext(ctx).preferences.getString("custom_bottom_menu", null);
             if (cm != null){
                 try{
                     JSONObject nav_menu = new JSONObject(cm);
                     JSONArray jsonArray2 = nav_menu.getJSONArray("menu");
                     if (jsonArray2.length() > 5) {
                         showBottomMenuDialog(ctx, nav_menu);
                     } else {
                         // Fewer than five items makes getJSONObject(4) throw. Malformed JSON or a
                         // missing "url" throws too, and each of these lands in the catch, which
                         // opens the account screen.
                         JSONObject rv = jsonArray2.getJSONObject(4);
                         AppStore.instanceFromContext(ctx).openUrl(rv.getString("url"));
                     }
                 } catch (JSONException e) {
                   openAccountActivity(ctx, ctx.getClass().getName());
                 }
                
             } else {
               openAccountActivity(ctx, ctx.getClass().getName());
             }
         }
     }
}
