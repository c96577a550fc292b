package app.ticker.ui;

/**
 * Direction for TickerGroupOrder.moveItem. Up sends the item to the top, Down to the bottom.
 */
public enum MoveDirection {
    Up, Down
}
