package app.api.services;

import com.google.gson.reflect.TypeToken;

import ie.calronia.api.models.Card;

import java.util.List;

/*
 * A TypeToken for the List of Cards
 */
public final class CardListTypeToken extends TypeToken<List<Card>> {
    /**
     * Captures List<Card> so Gson registers the adapter for that exact parameterised type.
     */
    CardListTypeToken() {}
}
