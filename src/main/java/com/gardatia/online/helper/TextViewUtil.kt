/*
 * Title-cases text word by word. The first non-whitespace character at the start or after
 * whitespace goes to title case, every other character goes to lower case, and whitespace stays
 * where it is. Null input returns null.
 */
package com.gardatia.online.helper

class TextViewUtil {

    companion object {
        fun toTitleCase(str: String?): String? {
            if (str == null) {
                return null
            }
            var space = true
            val builder = StringBuilder(str)
            val len = builder.length
            var i = 0
            while (i < len) {
                val c = builder[i]
                if (space) {
                    if (!Character.isWhitespace(c)) {
                        // Convert to title case and switch out of whitespace mode.
                        builder.setCharAt(i, Character.toTitleCase(c))
                        space = false
                    }
                } else if (Character.isWhitespace(c)) {
                    space = true
                } else {
                    // So "mcDONALD ii" becomes "Mcdonald Ii".
                    builder.setCharAt(i, Character.toLowerCase(c))
                }
                ++i
            }
            return builder.toString()
        }
    }

}
