/*
 * Checks under Robolectric how EmojiHelper turns bracketed emoji names in comment text into
 * images, and how it finds an emoji to delete at the end of a comment.
 */
package com.tencent.mirora;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import app.comment.publish.EmojiHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The rules of the comment job (P08) that its publish pages rest on: emoji names in a comment.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PhoneFeedJobsTest {

    @Test
    public void commentTextShowsKnownEmojiAsImagesAndLeavesUnknownNamesAsText() {
        Context context = RuntimeEnvironment.getApplication();
        // Mixes a known name, an unknown name, a stray ']' and a doubled '[' before a known name.
        String text = "好[微笑]x[未知]]y[[色]";

        SpannableString shown = EmojiHelper.buildEmojiText(context, text, 40);

        ImageSpan[] spans = shown.getSpans(0, shown.length(), ImageSpan.class);
        // Only the two known names get spans, so "[未知]" and the stray ']' stay plain text.
        assertEquals(2, spans.length);
        assertEquals("[微笑]", text.substring(shown.getSpanStart(spans[0]), shown.getSpanEnd(spans[0])));
        // a second '[' moves the start: only the inner "[色]" becomes an image
        assertEquals("[色]", text.substring(shown.getSpanStart(spans[1]), shown.getSpanEnd(spans[1])));
        // Spans leave the characters unchanged, which is why span offsets can index the original
        // text.
        assertEquals(text, shown.toString());
    }

    @Test
    public void deleteKeyFindsOnlyAKnownEmojiAtTheEndOfTheComment() {
        // The result is the index of the '[' that opens a known name ending the text: "hi[微笑]"
        // gives 2.
        assertEquals(2, EmojiHelper.findEmojiStart("hi[微笑]"));
        // The match starts at the last '[', not the first, so this gives 2.
        assertEquals(2, EmojiHelper.findEmojiStart("[a[纠结]"));
        assertEquals(-1, EmojiHelper.findEmojiStart("hi[未知]"));
        // A known name that does not end the text is not found.
        assertEquals(-1, EmojiHelper.findEmojiStart("[微笑]hi"));
        assertEquals(-1, EmojiHelper.findEmojiStart(""));
    }
}
