/*
 * Converts sRGB color ints into CAM16 appearance values and back. fromArgb runs the forward model
 * under CardItem.DEFAULT: it linearizes the channels, maps them to XYZ and then to cone space,
 * applies gains and a compressive nonlinearity, and derives hue, lightness J, chroma C and
 * log-scaled a/b coordinates. fromJch fills the same fields straight from J, C and hue. toArgb
 * reverses the chain under any given CardItem, reading only the hue, chroma and lightness fields,
 * and ends in ColorConverter.xyzToArgb. Matrices come from CamMath, and instances are immutable.
 */
package app.callbacks3;

import android.graphics.Color;

import app.colors.ColorConverter;

public final class Cam16Color {
    /**
     * Hue in degrees; fromArgb wraps it into [0, 360), while fromJch stores its argument
     * unchanged.
     */
    public final float hue;
    public final float chroma;
    public final float lightness;
    /**
     * Not derived from chroma: both factories store 1.7·J / (1 + 0.007·J) here, so J = 50 gives 85
     * / 1.35 ≈ 62.96.
     */
    public final float saturation;
    /**
     * Colorfulness M compressed as ln(1 + 0.0228·M)·43.86 (43.86 ≈ 1/0.0228), then split by the
     * cosine and sine of the hue.
     */
    public final float labA;
    public final float labB;


    public Cam16Color(float hue, float chroma, float lightness, float saturation, float labA, float labB) {
        this.hue = hue;
        this.chroma = chroma;
        this.lightness = lightness;
        this.saturation = saturation;
        this.labA = labA;
        this.labB = labB;
    }

    public static Cam16Color fromArgb(int argb) {
        CardItem viewingConditions = CardItem.DEFAULT;
        float redLin = CamMath.linearized(Color.red(argb));
        float greenLin = CamMath.linearized(Color.green(argb));
        float blueLin = CamMath.linearized(Color.blue(argb));

        float cX = (redLin * CamMath.srgbToXyz[0][0])
                + (greenLin * CamMath.srgbToXyz[0][1])
                + (blueLin * CamMath.srgbToXyz[0][2]);
        float cY = (redLin * CamMath.srgbToXyz[1][0])
                + (greenLin * CamMath.srgbToXyz[1][1])
                + (blueLin * CamMath.srgbToXyz[1][2]);
        float cZ = (redLin * CamMath.srgbToXyz[2][0])
                + (greenLin * CamMath.srgbToXyz[2][1])
                + (blueLin * CamMath.srgbToXyz[2][2]);

        float coneL = (cX * CamMath.xyzToCone[0][0])
                + (cY * CamMath.xyzToCone[0][1])
                + (cZ * CamMath.xyzToCone[0][2]);
        float coneM = (cX * CamMath.xyzToCone[1][0])
                + (cY * CamMath.xyzToCone[1][1])
                + (cZ * CamMath.xyzToCone[1][2]);
        float coneS = (cX * CamMath.xyzToCone[2][0])
                + (cY * CamMath.xyzToCone[2][1])
                + (cZ * CamMath.xyzToCone[2][2]);

        // Per-channel gains scale each cone response before compression; toArgb divides them back
        // out.
        float mappedL = viewingConditions.rgbGains[0] * coneL;
        float mappedM = viewingConditions.rgbGains[1] * coneM;
        float mappedS = viewingConditions.rgbGains[2] * coneS;

        // Only the magnitude goes into pow, so negative cone values don't produce NaN; the next
        // step restores the sign with signum.
        float lAdapted = (float) Math.pow(Math.abs(mappedL) * viewingConditions.luminanceAdaptation / 100.0, 0.42);
        float mAdapted = (float) Math.pow(Math.abs(mappedM) * viewingConditions.luminanceAdaptation / 100.0, 0.42);
        float sAdapted = (float) Math.pow(Math.abs(mappedS) * viewingConditions.luminanceAdaptation / 100.0, 0.42);

        // 400·x / (x + 27.13) saturates toward ±400; for example x = 27.13 gives 200.
        float lComp = (Math.signum(mappedL) * 400.0F * lAdapted / (lAdapted + 27.13F));
        float mComp = (Math.signum(mappedM) * 400.0F * mAdapted / (mAdapted + 27.13F));
        float sComp = (Math.signum(mappedS) * 400.0F * sAdapted / (sAdapted + 27.13F));

        float aVal = (float) (mComp * -12.0 + lComp * 11.0 + sComp) / 11.0F;
        float bVal = (float) (lComp + mComp - sComp * 2.0) / 9.0F;

        // hrad1 is the u term in the chroma denominator; prime1 is the achromatic signal before
        // the background factor is applied.
        float hrad1 = (lComp * 20.0F + mComp * 20.0F + sComp * 21.0F) / 20.0F;
        float prime1 = (lComp * 40.0F + mComp * 20.0F + sComp) / 20.0F;

        // atan2 gives −180..180 degrees, which is wrapped into [0, 360), so −30 becomes 330.
        float rawHue = (float) Math.atan2(bVal, aVal) * 180.0F / 3.1415927F;
        float h = rawHue < 0.0F ? rawHue + 360.0F : (rawHue >= 360.0F ? rawHue - 360.0F : rawHue);
        float hueRad = h * 3.1415927F / 180.0F;

        // J = 100·(A·backgroundFactor / achromaticWhite)^(lightnessExponent·surround), so an
        // achromatic signal equal to white gives J = 100.
        float power = (float) Math.pow(prime1 * viewingConditions.backgroundFactor / viewingConditions.achromaticWhite,
                viewingConditions.lightnessExponent * viewingConditions.surround);
        float lightValue = power * 100.0F;

        float skrt = (float) Math.sqrt(lightValue / 100.0F);

        float plus4 = viewingConditions.achromaticWhite + 4.0F;
        // Hue eccentricity: once scaled by 0.25 on the next line, cos(h + 2) + 3.8 yields 0.7 to
        // 1.2, which keeps the chroma numerator positive.
        float cosVal = (float) (Math.cos(h < 20.14 ? (h + 360.0F) * 3.141592653589793 / 180.0 + 2.0 : h * 3.141592653589793 / 180.0 + 2.0) + 3.8);
        float fraction = cosVal * 0.25F * 3846.1538F * viewingConditions.surroundInduction * viewingConditions.backgroundInduction
                * (float) Math.sqrt(bVal * bVal + aVal * aVal) / (hrad1 + 0.305F);

        // alpha = t^0.9 · (1.64 − 0.29^backgroundRatio)^0.73, and chroma C = alpha · sqrt(J /
        // 100), so zero lightness forces zero chroma.
        float chromaBase = (float) Math.pow(1.64 - Math.pow(0.29, viewingConditions.backgroundRatio), 0.73);
        float chromaVal = (float) Math.pow(fraction, 0.9);
        float baseForSample = chromaBase * chromaVal;

        float sampliVal = (float) Math.sqrt(lightValue / 100.0);
        float sampled = baseForSample * sampliVal;

        float infVal = (float) Math.sqrt(baseForSample * viewingConditions.surround / plus4);

        // chromaScale turns C into colorfulness M before the log compression.
        float logScaled = (float) Math.log(viewingConditions.chromaScale * sampled * 0.0228F + 1.0F) * 43.85965F;
        float aVal2 = logScaled * (float) Math.cos(hueRad);
        float bVal2 = logScaled * (float) Math.sin(hueRad);

        return new Cam16Color(h, sampled, lightValue, 1.7F * lightValue / (1.0F + 0.007F * lightValue), aVal2, bVal2);
    }

    /**
     * Skips the forward model: lightness and chroma are stored as given, and only the a/b pair and
     * the J-derived fourth field are computed.
     */
    public static Cam16Color fromJch(float lightness, float chroma, float hToneDegrees) {
        CardItem viewingConditions = CardItem.DEFAULT;
        double lightVal2 = lightness / 100.0;
        float sampliVal = (float) Math.sqrt(lightVal2);
        float plus4 = viewingConditions.achromaticWhite + 4.0F;
        float colorfulness = viewingConditions.chromaScale * chroma;
        float infVal = (float) Math.sqrt(chroma / sampliVal * viewingConditions.surround / plus4);

        // Uses the same compression as fromArgb, so M = 0 gives ln 1 = 0 and both a and b are 0
        // for a gray.
        float clamped = (float) Math.log(colorfulness * 0.0228 + 1.0) * 43.85965F;

        double hToneRad = 3.1415927F * hToneDegrees / 180.0F;
        float aVal = clamped * (float) Math.cos(hToneRad);
        float bVal = clamped * (float) Math.sin(hToneRad);

        return new Cam16Color(hToneDegrees, chroma, lightness, 1.7F * lightness / (0.007F * lightness + 1.0F), aVal, bVal);
    }

    // Inverts the appearance model back to XYZ and converts that to a color int.
    public final int toArgb(CardItem viewingConditions) {
        float alpha;
        // Zero chroma or zero lightness skips the division, which would divide by sqrt(0) when J
        // is 0; alpha 0 then makes t and the opponents 0.
        if (this.chroma != 0.0 && this.lightness != 0.0) {
            alpha = this.chroma / (float) Math.sqrt(this.lightness / 100.0);
        } else {
            alpha = 0.0F;
        }

        // Inverts alpha = t^0.9 · (1.64 − 0.29^n)^0.73; the exponent 1.111 is 1/0.9.
        float t = (float) Math.pow(alpha / Math.pow(1.64 - Math.pow(0.29, viewingConditions.backgroundRatio), 0.73), 1.1111111111111112);
        double hRad = this.hue * 3.1415927F / 180.0F;
        float cosH = (float) (Math.cos(2.0 + hRad) + 3.8) * 0.25F;

        // Recovers the achromatic signal A from J by inverting the lightness power, so J = 100
        // returns achromaticWhite.
        float asVal = viewingConditions.achromaticWhite
                * (float) Math.pow(this.lightness / 100.0, 1.0 / viewingConditions.surround / viewingConditions.lightnessExponent);

        float numP3 = cosH * 3846.1538F * viewingConditions.surroundInduction * viewingConditions.backgroundInduction;
        float pb = asVal / viewingConditions.backgroundFactor;

        float sinVal = (float) Math.sin(hRad);
        float cosVal = (float) Math.cos(hRad);

        // Solves for the length gamma of the a/b vector along the hue angle from t and pb; a and b
        // follow as gamma·cos h and gamma·sin h.
        float gamma = (0.305F + pb) * 23.0F * t / (t * 108.0F * sinVal + (11.0F * t * cosVal + numP3 * 23.0F));
        float aVal = cosVal * gamma;
        float bVal = gamma * sinVal;
        float intensity = pb * 460.0F;

        // Recovers the three compressed cone responses from pb (scaled by 460) and from a and b,
        // each divided by 1403.
        float rValDelta = (288.0F * bVal + (451.0F * aVal + intensity)) / 1403.0F;
        float gValDelta = (intensity - 891.0F * aVal - 261.0F * bVal) / 1403.0F;
        float bValDelta = (intensity - aVal * 220.0F - bVal * 6300.0F) / 1403.0F;

        // Inverts 400·x / (x + 27.13). max clamps the base to 0 when |value| exceeds 400, and the
        // exponent 2.381 is 1/0.42.
        float rBase = (float) Math.max(0.0, Math.abs(rValDelta) * 27.13 / (400.0 - Math.abs(rValDelta)));
        float signalTimesR = Math.signum(rValDelta);
        // Undoes the luminanceAdaptation / 100 factor of the forward pass.
        float scale = 100.0F / viewingConditions.luminanceAdaptation;
        float rAdded = signalTimesR * scale * (float) Math.pow(rBase, 2.380952380952381);

        float gBase = (float) Math.max(0.0, Math.abs(gValDelta) * 27.13 / (400.0 - Math.abs(gValDelta)));
        float gAdded = Math.signum(gValDelta) * scale * (float) Math.pow(gBase, 2.380952380952381);

        float bBase = (float) Math.max(0.0, Math.abs(bValDelta) * 27.13 / (400.0 - Math.abs(bValDelta)));
        float bAdded = Math.signum(bValDelta) * scale * (float) Math.pow(bBase, 2.380952380952381);

        float[] gains = viewingConditions.rgbGains;
        float rDelta = rAdded / gains[0];
        float gDelta = gAdded / gains[1];
        float bDelta = bAdded / gains[2];

        float[][] matrix = CamMath.coneToXyz;
        float xVal = matrix[0][0] * rDelta + matrix[0][1] * gDelta + matrix[0][2] * bDelta;
        float yVal = matrix[1][0] * rDelta + matrix[1][1] * gDelta + matrix[1][2] * bDelta;
        float zVal = rDelta * matrix[2][0] + gDelta * matrix[2][1] + bDelta * matrix[2][2];

        return ColorConverter.xyzToArgb(xVal, yVal, zVal);
    }
}
