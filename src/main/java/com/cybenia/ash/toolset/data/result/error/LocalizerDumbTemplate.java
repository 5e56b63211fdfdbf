/*
 * Produces error text from a string resource used as a format template filled with fixed
 * arguments. When there is no resource id or the resource text is empty, the arguments are joined
 * instead, so some text is still returned.
 */
package com.cybenia.ash.toolset.data.result.error;

import android.content.Context;
import android.text.TextUtils;

import lombok.NonNull;

public final class LocalizerDumbTemplate implements Localizer {

    private final int templateResourceId;

    private final String[] templateArgs;

    public LocalizerDumbTemplate(int templateResourceId, @NonNull String... templateArgs) {
        if (templateArgs == null) {
            throw new NullPointerException("templateArgs");
        }
        this.templateResourceId = templateResourceId;
        this.templateArgs = templateArgs;
    }

    @Override
    public CharSequence localize(Context context, ErrorDomain errorDomain, long errorCode) {
        final String localized;
        // An id of 0 means no template was given, so the arguments are glued.
        if (0 == templateResourceId) {
            localized = gluedTemplateArgs();
        } else {
            String template = context.getString(templateResourceId);
            if (TextUtils.isEmpty(template)) {
                localized = gluedTemplateArgs();
            } else {
                // The arguments are spread as format arguments, so the template's placeholders are
                // filled in order.
                localized = String.format(template, (Object[]) templateArgs);
            }
        }
        return localized;
    }

    private String gluedTemplateArgs() {
        final String gluedTemplateArgs;
        if ((null == templateArgs) || 0 == templateArgs.length) {
            gluedTemplateArgs = "";
        } else if (1 == templateArgs.length) {
            gluedTemplateArgs = templateArgs[0];
        } else {
            // Join
            final StringBuilder builder = new StringBuilder();
            builder.append("[ ");
            for (String arg : templateArgs) {
                builder.append(arg).append(", ");
            }
            final String glue = ", ";
            // Removes the trailing separator: for args a and b the builder holds "[ a, b, " and
            // ends as "[ a, b ]".
            builder.setLength(builder.length() - glue.length());
            builder.append(" ]");
            gluedTemplateArgs = builder.toString();
        }
        return gluedTemplateArgs;
    }
}
