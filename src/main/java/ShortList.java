/**
 * A growable list of shorts. It starts with 16 slots and gains 16 more each time add finds it
 * full; clear starts again with a new 16-slot array.
 */
class ShortList {

  private int capacity;
  private short[] items;
  private int size;

  public ShortList() {
    super();
    clear();
  }

  public void clear() {
    size = 0;
    capacity = 16;
    items = new short[capacity];
  }

  public short get(int index) {
    return items[index];
  }

  public int size() {
    return size;
  }

  public void add(short item) {
    if (size == capacity) {
      short[] oldItems = items;
      items = new short[capacity + 16];
      for (int c = 0; c < capacity; c++) {
        items[c] = oldItems[c];
      }
      capacity += 16;
    }
    items[size] = item;
    size++;
  }

}
