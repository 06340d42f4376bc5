package unnamed

/**
 * A title line in the card list, such as the favorites' title.
 */
class CardTitleItem(val title: CharSequence?)
