/*
 * Supplies an Item directly or as an observable DataStream of Items.
 */
package provider;

import stream.DataStream;

public interface DataSource {
    Item getItem();

    DataStream<Item> observeItems();
}
