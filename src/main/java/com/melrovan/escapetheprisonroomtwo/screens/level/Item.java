/*
 * A draggable inventory icon run by a three-state machine. touchDown enters Presion, and act
 * counts how long the press is held. After 0.3 s the item enters Vuelo and follows the pointer;
 * releasing in Vuelo hands the drop to inventory_.evaluarColision, while an earlier release is a
 * tap sent to inventory_.selectionIn. component_1 and component_2 name the two items that fuse
 * into this one, matched by Inventory.evaluarFusion. inventory_ must be set, by addItem or
 * putItemIn, before the item is touched.
 */
package com.melrovan.escapetheprisonroomtwo.screens.level;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.melrovan.escapetheprisonroomtwo.actors.RegionActor;

public class Item extends RegionActor {

    /**
     * Reposo is idle, Presion is pressed but not yet dragging, and Vuelo is dragging.
     */
    private enum Estado {
        Reposo,
        Presion,
        Vuelo
    }

    /**
     * -1 means the item is in no slot, which is what inInventory tests.
     */
    private int index = -1;
    private boolean isSelected = false;

    private Estado estado;

    /**
     * Hold time in seconds; it resets on each touchDown and grows in act only while in Presion.
     */
    private float timePress;

    // Datos para arrastrar el items
    private float touchX, touchY;
    private float dragX, dragY;

    /**
     * These stay null unless setComponents is called, and evaluarFusion compares them by identity.
     */
    protected Item component_1, component_2;

    protected Inventory inventory_;

    public Item(Texture texture) {
        this(new TextureRegion(texture));
    }

    public Item(TextureRegion region) {
        super(region, 0, 0, ScreenLevel.ITEM_SIZE, false);

        estado = Estado.Reposo;

        addListener(new DragListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                Item.this.dragX = touchX = x;
                Item.this.dragY = touchY = y;
                timePress = 0;
                estado = Estado.Presion;
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void drag(InputEvent event, float x, float y, int pointer) {
                Item.this.dragX = x;
                Item.this.dragY = y;

                if (estado == Estado.Vuelo) {
                    // x and y are local to the actor, so adding the offset from the grab point
                    // keeps that point under the pointer. For a grab at (10,10) with the pointer
                    // now at local (15,12), the item moves by (5,2).
                    setPosition(getX() + Item.this.dragX - touchX, getY() + Item.this.dragY - touchY);
                }
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                if (estado == Estado.Vuelo) {
                    estado = Estado.Reposo;
                    inventory_.evaluarColision(Item.this);
                } else {
                    // A release before the 0.3 s threshold counts as a tap on this item's slot.
                    inventory_.selectionIn(index);
                    estado = Estado.Reposo;
                }
            }
        });
    }

    @Override
    public void act(float delta) {
        if (estado == Estado.Presion) {
            timePress += delta;
            if (timePress >= 0.3f) {
                estado = Estado.Vuelo;
                // Since drag only moves the item in Vuelo, this catches up any pointer movement
                // made during the hold.
                moveBy(dragX - touchX, dragY - touchY);
                // Shrinks the item from 1 to 0.6 over 0.1 s, then restores it, to show it has been
                // picked up.
                addAction(Actions.sequence(
                        Actions.scaleBy(-0.4f, -0.4f, 0.1f),
                        Actions.scaleTo(1f, 1f, 0.1f)
                ));
                toFront();
            }
        }
        super.act(delta);
    }

    public void setComponents(Item newComp1, Item newComp2) {
        component_1 = newComp1;
        component_2 = newComp2;
    }

    public int getIndex() {
        return index;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Hook called by Inventory with true on select and false on deselect.
     */
    public void onSelection(boolean isSelect) {
        //Cada Item tendrá sus propias acciones a realizar
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void removeFromInventory() {
        inventory_.clearItemFrom(this, index);
    }

    public boolean inInventory() {
        return index != -1;
    }
}
