/*
 * One view of a level: a group with a background actor, links to left, right and back scenes set
 * through setters, and empty hooks for subclasses. Of those hooks, only onCreateScene is called
 * here, from the constructor. AccessTo is a touch area that asks sceneBox_ to enter a child scene
 * and, once added to a Scene, makes that scene the child's back scene. Catchable is an actor that
 * passes itself to sceneBox_.capturarItem on touch. sceneBox_ must be set before any of these
 * actors is touched.
 */
package com.melrovan.escapetheprisonroomtwo.screens.level;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.melrovan.escapetheprisonroomtwo.actors.RegionActor;

public class Scene extends Group {

    private RegionActor actFondo;

    protected SceneBox sceneBox_;
    protected Scene leftScene_;
    protected Scene rightScene_;
    protected Scene backScene_;

    public Scene(Texture fondo) {
        this.actFondo = new RegionActor(fondo);
        addActor(actFondo);

        // The origin is placed at the centre of the background, so any scaling or rotation of the
        // scene pivots around its middle.
        setOrigin(
                actFondo.getWidth() / 2,
                actFondo.getHeight() / 2
        );

        // Because this runs inside the base constructor, an override sees its own class's fields
        // still at their default values.
        onCreateScene();
    }

    public Scene getRightScene() {
        return rightScene_;
    }

    public Scene getLeftScene() {
        return leftScene_;
    }

    public Scene getBackScene() {
        return backScene_;
    }

    public void setRightScene(Scene escena) {
        rightScene_ = escena;
    }

    public void setLeftScene(Scene escena) {
        leftScene_ = escena;
    }

    public void setBackScene(Scene escena) {
        backScene_ = escena;
    }

    public void onCreateScene() {

    }

    public void onLinkScenes() {

    }

    public void onEnterScene() {

    }

    public void onExitScene() {

    }

    public void onZoom() {

    }

    public void extraChanges() {

    }

    /**
     * Passes this scene along with the actor to sceneBox_.exitLevel.
     */
    public void exitLevel(RegionActor regionActor) {
        sceneBox_.exitLevel(this, regionActor);
    }

    public class AccessTo extends RegionActor {
        private Scene scnHija;
        private float time = 0.3f;

        public AccessTo(Scene escenaHija, float x, float y, float width, float height, boolean isShowed) {
            // Drawn from SceneBox.reg_Black at alpha 0.5 when isShowed is true. Otherwise it is
            // fully transparent but still receives touches.
            super(SceneBox.reg_Black, x, y, width, height);
            this.scnHija = escenaHija;

            setColor(1, 1, 1, isShowed ? 0.5f : 0.0f);

            addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Passes the transition time, 0.3 s by default or the value from setTime, to
                    // sceneBox_.enterTo.
                    sceneBox_.enterTo(AccessTo.this, time);
                    return super.touchDown(event, x, y, pointer, button);
                }
            });
        }

        public AccessTo(Scene escenaHija, float x, float y, float size) {
            this(escenaHija, x, y, size, size, false);
        }

        public AccessTo(Scene escenaHija, float x, float y, float width, float height) {
            this(escenaHija, x, y, width, height, false);
        }

        public AccessTo(Scene escenaHija, float x, float y, float size, boolean isShow) {
            this(escenaHija, x, y, size, size, isShow);
        }

        public Scene getScnHija() {
            return scnHija;
        }

        public void setScnHija(Scene escenaHija) {
            this.scnHija = escenaHija;
        }

        public void setTime(float time) {
            this.time = time;
        }

        @Override
        protected void setParent(Group parent) {
            super.setParent(parent);
            scnHija.setBackScene((Scene) parent);
        }
    }

    public class Catchable extends RegionActor {
        protected Item item_;

        public Catchable(Item item, Texture textEn, float x, float y) {
            // These shorter constructors default the size to the texture's size and show to true.
            this(item, textEn, x, y, textEn.getWidth(), textEn.getHeight(), true);
        }

        public Catchable(Item item, Texture textEn, float x, float y, boolean show) {
            this(item, textEn, x, y, textEn.getWidth(), textEn.getHeight(), show);
        }

        public Catchable(Item item, Texture textEn, float x, float y, float size) {
            this(item, textEn, x, y, size, size, true);
        }

        public Catchable(Item item, Texture textEn, float x, float y, float size, boolean show) {
            this(item, textEn, x, y, size, size, show);
        }

        public Catchable(Item item, Texture textEn, float x, float y, float width, float height) {
            this(item, textEn, x, y, width, height, true);
        }

        public Catchable(Item item, Texture textEn, float x, float y, float width, float height, boolean show) {
            super(textEn, x, y, width, height, show);
            item_ = item;

            addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // The item is captured before the catched hook runs, so an override sees the
                    // capture already done.
                    sceneBox_.capturarItem(Catchable.this);
                    catched();
                    return super.touchDown(event, x, y, pointer, button);
                }
            });
        }

        public void catched() {

        }
    }
}
