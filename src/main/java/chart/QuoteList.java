/*
 * Wraps a mutable list of Quote2 with index-based insert, append and replace; getItems hands out
 * the live list and setItems swaps it out.
 */
package chart;

import java.util.ArrayList;
import java.util.List;

public class QuoteList {
    List<Quote2> items = new ArrayList<Quote2>();

    public void insert(int index, Quote2 quote) {
        items.add(index, quote);
    }

    public void add(Quote2 quote) {
        items.add(quote);
    }

    public List<Quote2> getItems() {
        return items;
    }

    public void setItems(List<Quote2> items) {
        this.items = items;
    }

    public void set(int index, Quote2 quote) {
        items.set(index, quote);
    }


    /**
     * Copy Constructor
     * 深拷貝
     */
    public QuoteList(QuoteList that) {
        this();
        // Iterates over a copy of the source list and clones each quote, so the new list holds its
        // own Quote2 objects; only tag and marker stay shared.
        for(Quote2 quote:new ArrayList<>(that.getItems())){
            this.items.add(quote.clone());
        }
    }

    public QuoteList() {

    }
}
