package app.ticker.ui;

/**
 * Direction for TickerGroupOrder.moveItem. Up moves the item one place up, Down one place down.
 */
public enum MoveDirection {
    Up, Down
}
