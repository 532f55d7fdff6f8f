/*
 * Ordered list of string key–value pairs kept in two parallel lists that every mutator changes
 * together, so index i in keys always matches index i in values. Duplicate keys are allowed, and
 * lookups by key find the first match.
 */
package com.prisaria.muzhi.api;

import java.util.ArrayList;

/**
 * api参数类
 */
public class Params {

    private ArrayList<String> keys = new ArrayList<String>();

    private ArrayList<String> values = new ArrayList<String>();

    public void put(String key, String value) {
        this.keys.add(key);
        this.values.add(value);
    }

    public void put(String key, int value) {
        this.keys.add(key);
        this.values.add(String.valueOf(value));
    }

    public void put(String key, long value) {
        this.keys.add(key);
        this.values.add(String.valueOf(value));
    }

    /**
     * Removes only the first pair with this key; later duplicates stay, and an absent key is
     * ignored.
     */
    public void removeKey(String key) {
        int index = this.keys.indexOf(key);

        if (index >= 0) {
            this.keys.remove(index);
            this.values.remove(index);
        }
    }

    /**
     * Positions at or past size are ignored; position must not be negative, since ArrayList.remove
     * throws for that.
     */
    public void removeAt(int position) {
        if (position < this.keys.size()) {
            this.keys.remove(position);
            this.values.remove(position);
        }

    }


    private int indexOfKey(String key) {
        if (this.keys.contains(key)) {
            return this.keys.indexOf(key);
        }
        return -1;
    }

    /**
     * Out-of-range indexes return an empty string, whereas both getValue overloads return null.
     */
    public String getKey(int index) {
        if (index >= 0 && index < this.keys.size()) {
            return this.keys.get(index);
        }
        return "";
    }

    public String getValue(String key) {
        int index = indexOfKey(key);

        if (index >= 0 && index < this.keys.size()) {
            return this.values.get(index);
        }

        return null;
    }

    public String getValue(int position) {

        if (position >= 0 && position < this.keys.size()) {

            return this.values.get(position);
        }

        return null;
    }

    public int size() {

        return this.keys.size();
    }

    /**
     * Copies pair by pair in order, so duplicate keys in the source stay duplicated here.
     */
    public void putAll(Params params) {

        for (int i = 0; i < params.size(); ++i) {

            this.put(params.getKey(i), params.getValue(i));
        }
    }

    public void clear() {

        this.keys.clear();

        this.values.clear();
    }
}
