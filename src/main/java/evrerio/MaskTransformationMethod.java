/*
 * Shows text as a run of one repeated mask character: getTransformation wraps the source in a
 * sequence that keeps the source's length but answers every charAt with the first character of the
 * mask given to the constructor.
 */
package evrerio;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

public class MaskTransformationMethod extends PasswordTransformationMethod {
    /**
     * Only its first character is ever read; an empty mask makes charAt throw
     * StringIndexOutOfBoundsException.
     */
    String mask;

    public MaskTransformationMethod(String m){
        mask=m;
    }

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        return new MaskTransformationMethod.MaskedCharSequence(source);
    }

    private class MaskedCharSequence implements CharSequence {
        private CharSequence source;

        public MaskedCharSequence(CharSequence source) {
            this.source = source;
        }

        @Override
        public int length() {
            return source.length();

        }
        @Override
        public char charAt(int index) {
            // The index is ignored, so every position shows the same character.
            return mask.charAt(0);
        }

        @Override
        public CharSequence subSequence(int start, int end) {
            // Gives back the source's own characters, not the mask.
            return source.subSequence(start, end);
        }
    }

}
