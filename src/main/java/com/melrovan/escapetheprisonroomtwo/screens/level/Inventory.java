/*
 * Manages the inventory bar: a pulsing selector frame and five slot actors placed at
 * ScreenLevel.ITEM_POS[0..4], plus every item registered through addItem. Items report taps to
 * selectionIn and drops to evaluarColision. A drop either moves the item to an empty slot or hands
 * the pair to evaluarFusion, which looks in arrItems for an item built from those two.
 * selectedIndex and each slot's item_ are shared state: whenever selectedIndex is not -1,
 * slots[selectedIndex].item_ is dereferenced, and updateSelector must run after every selection
 * change so the frame follows it.
 */
package com.melrovan.escapetheprisonroomtwo.screens.level;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.melrovan.escapetheprisonroomtwo.actors.RegionActor;

import java.util.ArrayList;

public class Inventory extends Group {
    /**
     * The selector is ITEM_SIZE + 8 wide and is placed 4 units left of and below the slot, so it
     * frames the item with a 4-unit border on every side.
     */
    public static final float SELECTOR_MARGIN = 4;

    protected ScreenLevel level_;
    /**
     * Holds every item passed to addItem, whether or not it sits in a slot; evaluarFusion searches
     * it for fusion results.
     */
    private ArrayList<Item> arrItems;

    /**
     * Slot index of the selected item, or -1 when nothing is selected.
     */
    private int selectedIndex;
    private RegionActor selector;
    private Slot[] slots;

    public Inventory(ScreenLevel level) {
        this.level_ = level;

        arrItems = new ArrayList<Item>();
        selectedIndex = -1;

        // The selector pulses between red and white forever and ignores touches, so taps reach the
        // item underneath it.
        selector = new RegionActor(level.getAtlasRegion("selector"));
        selector.setSize(ScreenLevel.ITEM_SIZE + SELECTOR_MARGIN * 2, ScreenLevel.ITEM_SIZE + SELECTOR_MARGIN * 2);
        selector.setVisible(false);
        selector.setTouchable(Touchable.disabled);
        selector.addAction(Actions.forever(Actions.sequence(
                Actions.color(new Color(1, 0, 0, 1), 0.7f),
                Actions.color(new Color(1, 1, 1, 1), 0.7f)
        )));
        addActor(selector);

        slots = new Slot[5];

        for (int i = 0; i < slots.length; i++) {
            slots[i] = new Slot(ScreenLevel.ITEM_POS[i].x, ScreenLevel.ITEM_POS[i].y, ScreenLevel.ITEM_SIZE);
            addActor(slots[i]);
        }

    }

    public void addItem(Item item) {
        item.inventory_ = this;
        arrItems.add(item);
        addActor(item);
    }

    /**
     * A tap on the selected slot deselects it; a tap on another slot unselects the old item first.
     * For example, with 2 selected, tapping 4 calls setSelected(false) and onSelection(false) on
     * slot 2's item and sets selectedIndex to 4. slots[index].item_ must not be null.
     */
    public void selectionIn(int index) {
        if (selectedIndex == index) {
            //Deseleccionando
            slots[index].item_.setSelected(false);
            slots[index].item_.onSelection(false);
            selectedIndex = -1;
        } else {
            //Seleccionando
            if (selectedIndex != -1) {
                slots[selectedIndex].item_.setSelected(false);
                slots[selectedIndex].item_.onSelection(false);
            }

            selectedIndex = index;

            // Grows the item to 1.2 over 0.1 s, then returns it to 1 over 0.1 s.
            slots[index].item_.addAction(
                    Actions.sequence(
                            Actions.scaleBy(0.2f, 0.2f, 0.1f),
                            Actions.scaleTo(1f, 1f, 0.1f)
                    )
            );

            selector.addAction(
                    Actions.sequence(
                            Actions.scaleBy(0.2f, 0.2f, 0.1f),
                            Actions.scaleTo(1f, 1f, 0.1f)
                    )
            );

            slots[index].item_.setSelected(true);
            slots[index].item_.onSelection(true);
        }

        updateSelector();
        // The pick sound plays on both select and deselect.
        level_.playSound(level_.pickSound);
    }

    private void updateSelector() {
        if (selectedIndex == -1) {
            selector.setVisible(false);
        } else {
            selector.setVisible(true);
            selector.setPosition(
                    ScreenLevel.ITEM_POS[selectedIndex].x - SELECTOR_MARGIN,
                    ScreenLevel.ITEM_POS[selectedIndex].y - SELECTOR_MARGIN
            );
            // Keeps the frame drawn above items added after it.
            selector.toFront();
        }
    }

    /**
     * Sets position, index and slot occupant, and marks the slot as taken.
     */
    public void putItemIn(Item item, int index) {
        // Callers choose a free index, such as one from getFirstFreeIndex or an empty slot found
        // in evaluarColision; a previous occupant would simply be overwritten.
        item.setPosition(ScreenLevel.ITEM_POS[index].x, ScreenLevel.ITEM_POS[index].y);
        item.setVisible(true);
        item.setIndex(index);
        item.inventory_ = this;
        slots[index].item_ = item;
        setFreeSlot(index, false);
    }

    /**
     * Any removal drops the whole selection, not only this item's, and tells the selected item.
     */
    public void clearItemFrom(Item item, int index) {
        // Runs before the slot is emptied, so the selected item can still be reached through
        // slots[selectedIndex].
        deselectItem();
        item.setVisible(false);
        item.setIndex(-1);
        item.inventory_ = null;
        slots[index].item_ = null;
        selectedIndex = -1;
        setFreeSlot(index, true);
        updateSelector();
    }

    private void deselectItem() {
        if (selectedIndex != -1) {
            slots[selectedIndex].item_.setSelected(false);
            slots[selectedIndex].item_.onSelection(false);
        }
    }

    public boolean isFull() {
        return false;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void showWhenFull() {
        System.out.println("esta lleno");
    }

    /**
     * Reads each slot's isFree flag, not its item_, and returns -1 when all five slots are taken.
     */
    public int getFirstFreeIndex() {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i].isFree()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Compares the dropped item's bounds with each slot's bounds in order 0 to 4, and the first
     * overlapping slot other than the item's own wins. An item from slot 1 that overlaps slots 2
     * and 3 goes to slot 2. If nothing overlaps, the item snaps back to its own slot's position,
     * so its index must not be -1.
     */
    public void evaluarColision(Item item) {
        Rectangle rectItem = new Rectangle(item.getX(), item.getY(), item.getWidth(), item.getHeight());

        for (int i = 0; i < slots.length; i++) {
            Slot slotI = slots[i];
            Rectangle rectSlot = new Rectangle(slotI.getX(), slotI.getY(), slotI.getWidth(), slotI.getHeight());
            if (rectItem.overlaps(rectSlot) && item.getIndex() != i) {
                if (slotI.item_ == null) {
                    moverItemA(item, i);
                } else {
                    evaluarFusion(item, slotI.item_);
                }
                // The selection is cleared whatever the drop did, and the selected item is told.
                deselectItem();
                selectedIndex = -1;
                updateSelector();
                return;
            }
        }
        item.setPosition(ScreenLevel.ITEM_POS[item.getIndex()].x, ScreenLevel.ITEM_POS[item.getIndex()].y);
        System.out.println("regresado!");
    }

    public void moverItemA(Item item, int index) {
        // Clearing comes first because it frees the old slot using the item's current index;
        // putItemIn then sets the new index.
        clearItemFrom(item, item.getIndex());
        putItemIn(item, index);
    }

    public void setFreeSlot(int index, boolean isFree) {
        slots[index].setFree(isFree);
    }

    /**
     * Takes the first item in arrItems whose two components are these two items, in either order.
     * itemIni then slides onto itemFin's slot over 0.5 s while both spin in opposite directions.
     * At the end both are removed and the result appears in itemFin's slot, growing from 0.1 to
     * full size over 0.3 s. If no item matches, itemIni snaps back.
     */
    public void evaluarFusion(final Item itemIni, final Item itemFin) {
        for (int i = 0; i < arrItems.size(); i++) {
            Item itemNew = arrItems.get(i);
            if ((itemNew.component_1 == itemIni && itemNew.component_2 == itemFin) ||
                    (itemNew.component_2 == itemIni && itemNew.component_1 == itemFin)) {

                itemIni.addAction(new MoveToAction() {
                    @Override
                    protected void begin() {
                        super.begin();
                        // The target is read when the action starts, so it is itemFin's slot at
                        // that moment.
                        setPosition(ScreenLevel.ITEM_POS[itemFin.getIndex()].x, ScreenLevel.ITEM_POS[itemFin.getIndex()].y);
                        setDuration(0.5f);
                    }

                    @Override
                    protected void end() {
                        // Saved before clearing, because clearItemFrom sets itemFin's index to -1.
                        int destIndex = itemFin.getIndex();
                        clearItemFrom(itemIni, itemIni.getIndex());
                        clearItemFrom(itemFin, itemFin.getIndex());
                        putItemIn(itemNew, destIndex);
                        itemNew.setScale(0.1f);
                        itemNew.addAction(Actions.scaleTo(1f, 1f, 0.3f));

                    }
                });
                itemIni.addAction(Actions.rotateBy(360, 0.5f));
                itemFin.addAction(Actions.rotateBy(-360, 0.5f));
                return;
            }
        }
        itemIni.setPosition(ScreenLevel.ITEM_POS[itemIni.getIndex()].x, ScreenLevel.ITEM_POS[itemIni.getIndex()].y);
    }

    /**
     * The free flag is kept apart from item_; putItemIn and clearItemFrom set both together,
     * because getFirstFreeIndex reads the flag while evaluarColision reads item_.
     */
    public class Slot extends RegionActor {

        protected Item item_;

        private boolean isFree = true;

        public Slot(float x, float y, float size) {
            super(x, y, size);
        }

        public boolean isFree() {
            return isFree;
        }

        public void setFree(boolean isFree) {
            this.isFree = isFree;
        }
    }
}
