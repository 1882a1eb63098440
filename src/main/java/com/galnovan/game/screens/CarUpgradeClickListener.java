/*
 * Handles the confirm click of a shop purchase. With at least price gold, the gold is spent, saved
 * and shown, the confirmation group is removed, and the branch chosen by upgradeType updates the
 * car entity, the shop widgets and the player car. A success message and writeJson follow. Without
 * enough gold, a message is shown, the group is closed and getFreeCash is called. All state lives
 * on the given MainStage and on MyGame's statics.
 */
package com.galnovan.game.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.galnovan.game.CarHelper;
import com.galnovan.game.MyGame;

class CarUpgradeClickListener extends ClickListener {
    final MainStage stage;
    final int price;
    /**
     * Picks the branch in clicked: 1 colour, 2 wheel, 3 speed, 4 handling, 5 braking, 6 unlock the
     * car, 7 unlock a theme. Any other value only spends the gold.
     */
    final int upgradeType;
    /**
     * Zero-based slot in the colour or wheel arrays; for type 7 it chooses the theme.
     */
    final int itemIndex;
    CarUpgradeClickListener(MainStage stage, int price, int upgradeType, int itemIndex) {
        this.stage = stage;
        this.price = price;
        this.upgradeType = upgradeType;
        this.itemIndex = itemIndex;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        if(MainStage.game.hasEnoughGold(price)) {
            MainStage.game.consumeGold(price);
            // Gold is saved before the branch runs, so the deduction is kept even if the branch
            // fails.
            MyGame.saveGold();
            MainStage.getGoldText().setText(String.valueOf(MyGame.gold));
            stage.ginfoGroup.remove();
            if(upgradeType == 1) {                    	
                stage.colorLock[itemIndex].setVisible(false);
                stage.colorPrice[itemIndex].setVisible(false);
                stage.colorPriceLabel[itemIndex].setVisible(false);
                // The slot is marked owned in colorsClock, while the entity stores colours
                // 1-based, so slot 0 becomes color 1.
                stage.carEntity.colorsClock.set(itemIndex, 1);
                stage.selectedImage.setVisible(true);
                stage.carEntity.color = itemIndex + 1;
                // The marker sits 30 units left of the swatch's centre, at a fixed y of 350.
                stage.selectedImage.setPosition(stage.color[itemIndex].getX(Align.center) - 30,350);
                CarHelper.setCarMaterial(MyGame.playerCar, stage.carEntity.color);
            }
            else if(upgradeType == 2) {
                stage.luntaiLock[itemIndex].setVisible(false);
                stage.luntaiPrice[itemIndex].setVisible(false);
                stage.luntaiPriceLabel[itemIndex].setVisible(false);
                stage.carEntity.wheelsClock.set(itemIndex, 1);
                stage.selectedImage.setVisible(true);
                stage.carEntity.wheel = itemIndex + 1;
                // Wheel slots are 68 units apart starting at x 298, so slot 2 puts the marker at
                // 298 + 136 = 434.
                stage.selectedImage.setPosition(298 + itemIndex * 68,350);
                CarHelper.setWheelMaterial(MyGame.playerCar, stage.carEntity.wheel);
            }
            else if(upgradeType == 3) {
                stage.carEntity.upSpeed();
                stage.speedText.setText(String.valueOf(stage.carEntity.speed));

                // Bar width is speed / 5 * 6.25, so a speed of 40 gives 8 * 6.25 = 50. The end cap
                // is then placed at the bar's right edge.
                stage.proceedImage.setSize((float) (stage.carEntity.speed / 5 * 6.25),16);
                stage.proceedEndImage.setPosition(MyGame.TARGET_WIDTH - 436 + stage.proceedImage.getWidth(), MyGame.TARGET_HEIGHT - 274 - 139);
            }
            else if(upgradeType == 4) {
                stage.carEntity.upHandling();
                stage.handlingText.setText(String.valueOf(stage.carEntity.handling));

                stage.handlingImage.setSize((float) (stage.carEntity.handling / 5 * 6.25),16);
                stage.handlingEndImage.setPosition(MyGame.TARGET_WIDTH - 436 + stage.handlingImage.getWidth(), MyGame.TARGET_HEIGHT - 274 - 163);
            }
            else if(upgradeType == 5) {
                stage.carEntity.upBraking();
                stage.brakingText.setText(String.valueOf(stage.carEntity.braking));

                stage.brakingImage.setSize((float) (stage.carEntity.braking / 5 * 6.25),16);
                stage.brakingEndImage.setPosition(MyGame.TARGET_WIDTH - 436 + stage.brakingImage.getWidth(), MyGame.TARGET_HEIGHT - 274 - 187);
            }
            else if(upgradeType == 6) {
                // Clearing clocked unlocks the car. Its lock, buy and price widgets are hidden and
                // play is re-enabled before resetSelect runs.
                stage.carEntity.clocked = 0;
                stage.carClocked.setVisible(false);
                stage.carBuy.setVisible(false);
                stage.carPrice.setVisible(false);
                stage.play.setDisabled(false);

                stage.resetSelect();
            }
            else if(upgradeType == 7) {
                // Index 3 unlocks the snow theme and any other index unlocks the desert theme. The
                // flag is stored as 1 and flushed at once.
                if(itemIndex == 3) {
                    stage.snowTheme.setDisabled(false);
                    stage.gamePreferences.putInteger("snow", 1);
                    stage.gamePreferences.flush();
                }
                else {
                    stage.desertTheme.setDisabled(false);
                    stage.gamePreferences.putInteger("desert", 1);
                    stage.gamePreferences.flush();
                }
            }

            // The success text is derived from the dialog question: "DO YOU WANT TO BUY X FOR 100"
            // becomes "BUY X SUCCESSFULLY 100".
            String purchaseText = stage.infoText.replace("DO YOU WANT TO ", "").replace(" FOR", " SUCCESSFULLY");
            MainStage.game.getRequestHandler().showMessage(purchaseText);
            // writeJson runs only on the purchase path, after all branch changes are applied.
            stage.writeJson();


        }
        else {
            MainStage.game.getRequestHandler().showMessage("Not Enough Cash ...");
            stage.ginfoGroup.remove();
            stage.getFreeCash();
        }


        super.clicked(event, x, y);
    }
}
