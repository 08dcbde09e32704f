/*
 * Maps each emoticon index to its drawable, its private-use chat character and its "[em:n]" forum
 * name, so one index means the same emoticon in all three. The character and name arrays are built
 * on first request and shared after that. contains and getExpressionImage turn a character or a
 * server number back into an index.
 */
package com.huawei.support.huaweiconnect.common.component.sendbox;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.huawei.support.huaweiconnect.R;

/**
 * The app's emoticon set. In chat text each emoticon is one private-use character (U+E001 on);
 * in forum posts it is written by name and comes back from the server as emoticons/images/<n>.gif.
 */
public class ExpressionResources
{
    /**
     * Seventy-two drawables. Their order fixes every index, character and name, so inserting one
     * shifts all that follow.
     */
    private static final int[] EXPRESSION_IMGS = {
        R.drawable.emoji_1, R.drawable.emoji_2, R.drawable.emoji_3, R.drawable.emoji_4, R.drawable.emoji_5, R.drawable.emoji_6,
        R.drawable.emoji_7, R.drawable.emoji_8, R.drawable.emoji_9, R.drawable.emoji_10, R.drawable.emoji_11, R.drawable.emoji_12,
        R.drawable.emoji_13, R.drawable.emoji_14, R.drawable.emoji_15, R.drawable.emoji_16, R.drawable.emoji_17, R.drawable.emoji_18,
        R.drawable.emoji_19, R.drawable.emoji_20, R.drawable.emoji_21, R.drawable.emoji_22, R.drawable.emoji_23, R.drawable.emoji_24,
        R.drawable.emoji_25, R.drawable.emoji_26, R.drawable.emoji_27, R.drawable.emoji_28, R.drawable.emoji_29, R.drawable.emoji_30,
        R.drawable.emoji_31, R.drawable.emoji_32, R.drawable.emoji_33, R.drawable.emoji_34, R.drawable.emoji_35, R.drawable.emoji_36,
        R.drawable.emoji_37, R.drawable.emoji_38, R.drawable.emoji_39, R.drawable.emoji_40, R.drawable.emoji_41, R.drawable.emoji_42,
        R.drawable.emoji_43, R.drawable.emoji_44, R.drawable.emoji_45, R.drawable.emoji_46, R.drawable.emoji_47, R.drawable.emoji_48,
        R.drawable.emoji_49, R.drawable.emoji_50, R.drawable.emoji_51, R.drawable.emoji_52, R.drawable.emoji_53, R.drawable.emoji_54,
        R.drawable.emoji_55, R.drawable.emoji_56, R.drawable.emoji_57, R.drawable.emoji_58, R.drawable.emoji_59, R.drawable.emoji_60,
        R.drawable.emoji_61, R.drawable.emoji_62, R.drawable.emoji_63, R.drawable.emoji_64, R.drawable.emoji_65, R.drawable.emoji_66,
        R.drawable.emoji_67, R.drawable.emoji_68, R.drawable.emoji_69, R.drawable.emoji_70, R.drawable.emoji_71, R.drawable.emoji_72};

    /**
     * Index i is written as FIRST_CHAR + i, so the set runs from U+E001 to U+E048.
     */
    private static final char FIRST_CHAR = '\ue001';

    private static char[] expressionChars;

    private static String[] expressionImgNames;

    public static int[] getExpressionImgs()
    {
        return EXPRESSION_IMGS;
    }

    /**
     * Synchronized so that concurrent first calls build the array only once; every call returns
     * that same array.
     */
    public static synchronized char[] getExpressionChars()
    {
        if (expressionChars == null)
        {
            expressionChars = new char[EXPRESSION_IMGS.length];
            for (int i = 0; i < expressionChars.length; i++)
            {
                expressionChars[i] = (char) (FIRST_CHAR + i);
            }
        }
        return expressionChars;
    }

    /**
     * Built lazily under the same lock pattern as the characters, and also returned as one shared
     * array.
     */
    public static synchronized String[] getExpressionImgNames()
    {
        if (expressionImgNames == null)
        {
            expressionImgNames = new String[EXPRESSION_IMGS.length];
            for (int i = 0; i < expressionImgNames.length; i++)
            {
                // Names are 1-based: index 0 becomes "[em:1]" and index 71 becomes "[em:72]".
                expressionImgNames[i] = "[em:" + (i + 1) + "]";
            }
        }
        return expressionImgNames;
    }

    public static int getCount()
    {
        return EXPRESSION_IMGS.length;
    }

    /**
     * Index of the emoticon written as this character, or -1.
     */
    public static int contains(char c)
    {
        int index = c - FIRST_CHAR;
        // Characters below U+E001 give a negative index. For example, U+E003 gives 2, while U+E049
        // is past the end and gives -1.
        return index >= 0 && index < EXPRESSION_IMGS.length ? index : -1;
    }

    /**
     * Drawable of the server emoticon number imgNo (1-based), or null.
     */
    public static Drawable getExpressionImage(Context context, String imgNo)
    {
        try
        {
            // "5" selects emoji_5 at index 4. "0", "73" and non-numeric text, including null
            // (which parseInt rejects), all return null.
            int index = Integer.parseInt(imgNo) - 1;
            if (index >= 0 && index < EXPRESSION_IMGS.length)
            {
                Drawable drawable = context.getResources().getDrawable(EXPRESSION_IMGS[index]);
                // A freshly loaded drawable has empty bounds, so without this it would show at
                // zero size when placed in text.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                return drawable;
            }
        }
        catch (NumberFormatException e)
        {
            return null;
        }
        return null;
    }
}
