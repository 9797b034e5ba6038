/*
 * The stand-in server's translation: translate turns each word of the text into the language
 * (lang) through that language's small dictionary seeded under dictionary; words it does not know
 * stay as they are, and so do spaces and punctuation. A language without a dictionary is refused.
 */
package com.quadario.standin;

import com.google.gson.JsonObject;

import com.quadario.standin.StandInServer.Failure;
import com.quadario.standin.StandInServer.Request;

import java.util.Locale;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Translations {

    private static final Pattern WORD = Pattern.compile("\\p{L}+");

    private final JsonObject dictionaries;

    Translations(JsonObject seed) {
        dictionaries = seed.getAsJsonObject("dictionary");
    }

    void register(Map<String, Function<Request, Object>> routes) {
        routes.put("/translate", this::translate);
    }

    private Object translate(Request req) {
        String text = StandInServer.required(req, "text");
        String lang = StandInServer.required(req, "lang");
        if (!dictionaries.has(lang)) {
            throw new Failure(StandInServer.BAD_REQUEST, "no translation into " + lang);
        }
        JsonObject words = dictionaries.getAsJsonObject(lang);
        Matcher word = WORD.matcher(text);
        StringBuilder out = new StringBuilder();
        while (word.find()) {
            String key = word.group().toLowerCase(Locale.ROOT);
            word.appendReplacement(out, Matcher.quoteReplacement(words.has(key) ? words.get(key).getAsString() : word.group()));
        }
        word.appendTail(out);
        JsonObject data = new JsonObject();
        data.addProperty("text", out.toString());
        data.addProperty("language", lang);
        return data;
    }
}
