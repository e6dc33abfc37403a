/*
 * Runs one round of a word-unscrambling game. The ten words of the chosen level come from a
 * category string array; the current word's letters are shuffled onto a ring of round keys above
 * an empty row of answer slots. Tapping a key moves its letter into the first free slot, and
 * tapping a slot gives the letter back to a hidden matching key. When the slots spell the word,
 * seconds are added and the next word is built; after the tenth word the remaining time is scored
 * as stars and coins. A background thread counts down a 40-second timer on the UI thread, progress
 * is read from and written to a SQLite table through DBHelper, and AdMob banner and rewarded ads
 * let the player earn coins.
 */
package com.melsazo.wordworld;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements View.OnClickListener
{

     /**
      * chosenLvl is 1-based and comes from the launching intent; chosenCategory, from 0 to 4,
      * selects the word array, the background image and the database column.
      */
     int chosenLvl = 1;
     int chosenCategory = 0;
     /**
      * Position of the current word in words; it starts at the level's first word and grows by one
      * for each solved word.
      */
     int index = 0;
     /**
      * Counts the words solved so far in this level, from 1 to 10; reaching 10 and solving again
      * completes the level.
      */
     int wordNumOfThisLvl = 1;
     String[] words;
     String wordOfThisLevel;

     /**
      * Seconds left; it starts at the progress bar's maximum and sets the star thresholds. The
      * timer thread and the solve handlers both change it, always on the UI thread.
      */
     int timer = 40;   // 40 secs
     LinearLayout.LayoutParams answerFieldParams;

     RelativeLayout main_activity_rel_layout;

     LinearLayout answerFieldLayout;
     List<Button> answerButtonsList;

     FrameLayout keyBoardLayout;
     List<Button> keyBoardButtonsList;
     /**
      * Rebuilt from the slot texts after every change, so it always mirrors what the answer row
      * shows.
      */
     StringBuilder userInputedWord;
     StringBuilder playerGuess;


     Button hintBtn;
     Button refreshBtn;

     DBHelper dbHelper;

     /**
      * Holds one digit character per level of this category, the best stars earned there; a
      * level's digit is at chosenLvl - 1.
      */
     StringBuilder starsPerLvl;

     /**
      * userHighScore is this level's stored digit as read at start; starsEarned is the digit this
      * run scores when the level ends.
      */
     char userHighScore;
     char starsEarned;

     /**
      * Stays 0 unless this run beats the stored score, so the result dialog then shows no coin
      * gain.
      */
     int coinsEarned = 0;
     int totalCoins = 0;
     int totalStars = 0;

     LinearLayout coins_layout_top_bar;
     Button backBtn;
     TextView coins_value_tv_main;

     TextView stars_progress;


     ProgressBar timer_bar;

     private AdView mAdView;
     /**
      * Non-null only between a successful load and the moment the ad is shown; the coins dialog
      * checks it before showing.
      */
     private RewardedAd mRewardedAd;


     /**
      * Uses the same 30/20/10 thresholds as the end-of-level scoring, so the stars shown always
      * match what would be earned now; for example timer 25 shows two stars.
      */
     void updateStars()
     {
          if (timer >= 30) {
               stars_progress.setText("*   *   *");
          } else if (timer >= 20) {
               stars_progress.setText("*   *");
          } else if (timer >= 10) {
               stars_progress.setText("*");
          } else {
               stars_progress.setText("");
          }
     }

     /**
      * Ticks once a second until interrupted. Interrupts come from level completion and onDestroy;
      * the sleep then throws and the catch ends run, while an interrupt between sleeps is seen by
      * the loop test.
      */
     Thread t = new Thread()
     {
          @Override
          public void run() {
               try {
                    while (!isInterrupted()) {
                         Thread.sleep(1000);
                         // Views may only be touched on the main thread, so each decrement and
                         // redraw is posted there; this also keeps timer changes in step with the
                         // click handlers.
                         runOnUiThread(new Runnable() {
                              @Override
                              public void run() {

                                   // Stops at zero without stopping the thread, so the level can
                                   // still be finished, for zero stars.
                                   if (timer > 0) {
                                        timer--;
                                        Log.v("DEBUG", "timer = " + timer);
                                        timer_bar.setProgress(timer);
                                        updateStars();
                                   }

                              }
                         });
                    }
               } catch (InterruptedException e) {
                    // do nothing
               }
          }
     };

     @Override
     protected void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          setContentView(R.layout.activity_main);
          init();
          // Started after init because each tick uses timer_bar and stars_progress, which init
          // looks up.
          t.start();
     }

     void init() {
          Intent intent = getIntent();
          // Missing extras fall back to level 1 of category 0.
          chosenLvl = intent.getIntExtra("chosenLvl", 1);
          chosenCategory = intent.getIntExtra("chosenCategory", 0);
          Log.v("DEBUG", "init() chosenLvl=" + chosenLvl + " chosenCategory=" + chosenCategory);

          if (chosenCategory == 0) {
               words = getResources().getStringArray(R.array.pirates);
          } else if (chosenCategory == 1) {
               words = getResources().getStringArray(R.array.space);
          } else if (chosenCategory == 2) {
               words = getResources().getStringArray(R.array.forest);
          } else if (chosenCategory == 3) {
               words = getResources().getStringArray(R.array.city);
          } else if (chosenCategory == 4) {
               words = getResources().getStringArray(R.array.computers);
          }

          // Each level owns ten consecutive words: level 1 starts at 0, level 3 at 20 and plays
          // words 20 to 29.
          index = (chosenLvl * 10) - 10;
          wordOfThisLevel = words[index];

          dbHelper = new DBHelper(this, null, null, DBHelper.DB_VERSION);

          // Must follow the chosenLvl and chosenCategory reads, since it picks the column and the
          // level's digit from them.
          loadFromDB();

          backBtn = findViewById(R.id.back_btn);

          backBtn.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                    finish();
               }
          });

          coins_value_tv_main = findViewById(R.id.coins_value_tv_main);

          // Shows the coin total just loaded from the database.
          coins_value_tv_main.setText(String.valueOf(totalCoins));

          coins_layout_top_bar = findViewById(R.id.coins_layout_top_bar);

          coins_layout_top_bar.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                    // Tapping the coin bar offers a rewarded video for coins.
                    showRewardedVideoAdDialog(MainActivity.this, getResources().getString(R.string.freecoins), getResources().getString(R.string.admsg));
               }
          });


          main_activity_rel_layout = findViewById(R.id.main_activity_rel_layout);

          // The background is chosen by the same category index.
          main_activity_rel_layout.setBackgroundResource(Levels.imgs[chosenCategory]);

          answerFieldLayout = findViewById(R.id.answerField);
          answerButtonsList = new ArrayList<>();
          playerGuess = new StringBuilder();
          // Builds one empty slot per letter of the current word.
          makeAnswerField(wordOfThisLevel.length());

          keyBoardLayout = findViewById(R.id.main);
          keyBoardButtonsList = new ArrayList<>();
          // Keys carry the word's letters in random order, so the ring holds exactly the letters
          // the slots need.
          makeKeyboard(shuffle(wordOfThisLevel), keyBoardLayout);

          // Must exist before the first key or hint tap, as both rebuild it.
          userInputedWord = new StringBuilder();

          timer_bar = findViewById(R.id.timer_bar);
          // Bar range and start match the 40-second timer.
          timer_bar.setMax(40);
          timer_bar.setProgress(40);
          stars_progress = findViewById(R.id.stars_progress);

          hintBtn = findViewById(R.id.hintBtn);
          refreshBtn = findViewById(R.id.refreshBtn);

          hintBtn.setOnClickListener(hintListener);
          refreshBtn.setOnClickListener(refreshListener);

          // Starts the Mobile Ads SDK; nothing waits for its completion callback.
          MobileAds.initialize(this, new OnInitializationCompleteListener() {
               @Override
               public void onInitializationComplete(InitializationStatus initializationStatus) {
               }
          });

          // Loads a rewarded ad ahead of time so it can be shown at once from the coins dialog.
          loadRewardedAd();

          mAdView = findViewById(R.id.adView);
          AdRequest adRequest = new AdRequest.Builder().build();
          mAdView.loadAd(adRequest);


     }

     private void loadRewardedAd()
     {

          AdRequest adRequest = new AdRequest.Builder().build();

          // Loading is asynchronous; mRewardedAd is set or cleared only in these callbacks.
          RewardedAd.load(this, getResources().getString(R.string.admob_rewarded_unit_id),
               adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError)
                    {

                         Log.d("DEBUG", adError.getMessage());
                         Log.d("DEBUG", "onAdFailedToLoad");

                         // Leaves no ad to show, so the coins dialog reports that the ad is not
                         // ready.
                         mRewardedAd = null;
                    }

                    @Override
                    public void onAdLoaded(RewardedAd rewardedAd)
                    {
                         mRewardedAd = rewardedAd;
                         Log.d("DEBUG", "onAdLoaded");

                         mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                              @Override
                              public void onAdShowedFullScreenContent()
                              {
                                   Log.d("DEBUG", "Ad was shown.");
                                   // Set the ad reference to null so the ad isn't shown a second time.
                                   mRewardedAd = null;
                              }

                              @Override
                              public void onAdFailedToShowFullScreenContent(AdError adError)
                              {
                                   Log.d("DEBUG", "Ad failed to show.");
                              }

                              @Override
                              public void onAdDismissedFullScreenContent()
                              {
                                   Log.d("DEBUG", "Ad was dismissed.");
                                   // Starts loading the next ad after dismissal, so another reward
                                   // can be offered later.
                                   loadRewardedAd();
                              }

                         });
                    }

               });
     }


     /**
      * Builds a random order by repeatedly taking a letter at a random position out of the
      * remaining string and appending it. For "cat", picking 1 gives "a" and leaves "ct", picking
      * 0 gives "c" and leaves "t", so the result is "act". Every letter is used once.
      */
     public static String shuffle(String input)
     {
          Log.v("DEBUG", "shuffle() word=" + input);

          String word = input;

          String answer = "";               // Build up this word by removing letters from orig.str.


          while (word.length() != 0) {

               // Math.random is below 1, so the floor below is always a valid position from 0 to
               // length - 1.
               double x = Math.random() * word.length();     // generate random position of a char in the orig.string

               int pos = (int) Math.floor(x);

               char ch = word.charAt(pos);      // get the char from this pos


               // remove this char from our string
               String st1 = word.substring(0, pos);

               String st2 = word.substring(pos + 1);


               // Joining the parts on each side of pos drops exactly one letter, so the loop ends
               // after length steps.
               word = st1 + st2;


               // add this char to our answer
               answer = answer + ch;
          }

          return answer;
     }

     /**
      * Clears old keys first, so calling it again for a new word or a refresh replaces the ring
      * instead of adding to it.
      */
     void makeKeyboard(String word, FrameLayout layout)
     {

          keyBoardButtonsList.clear();
          layout.removeAllViews();
          Button btn;

          char[] tempCharArray = word.toCharArray();

          for (int i = 0; i < word.length(); i++)
          {
               btn = new Button(this);
               // The text is upper case for display, while the tag keeps the word's own case;
               // slots receive the tag, which is compared with the word case-sensitively.
               btn.setText(String.valueOf(tempCharArray[i]).toUpperCase());
               btn.setTag(String.valueOf(tempCharArray[i]));
               btn.setGravity(Gravity.CENTER);
               btn.setTextColor(Color.BLACK);
               btn.setTypeface(Typeface.DEFAULT_BOLD);
               btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
               btn.setBackgroundResource(R.drawable.oval);

               keyBoardButtonsList.add(btn);

               // Every key is a 140 by 140 pixel button centred in the frame, then moved out onto
               // the circle by translation.
               FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(140, 140);
               lp.gravity = Gravity.CENTER;
               btn.setLayoutParams(lp);
               btn.setOnClickListener(this);

               // Spreads keys evenly around the circle starting at the top; with four letters the
               // angles are -90, 0, 90 and 180 degrees, that is top, right, bottom and left.
               float angleDeg = i * 360.f / word.length() - 90.f;

               float angleRad = (float) ((angleDeg * Math.PI) / 180.f);

               // Radius 200 pixels; screen y grows downward, so -90 degrees gives y = -200, above
               // the centre.
               btn.setTranslationX((float) Math.cos(angleRad) * 200.f);
               btn.setTranslationY((float) Math.sin(angleRad) * 200.f);

               layout.addView(btn);

          }
     }

     /**
      * Slot widths follow the screen width. With a 1080-pixel screen an 8-letter word gives slots
      * 1080 / 10 = 108 wide and content-high, while words under 7 letters get square slots of 1080
      * / 8 = 135. The loop counts wordOfThisLevel, so callers pass that word's length.
      */
     void makeAnswerField(int wordLength)
     {
          answerButtonsList.clear();

          Button btn;
          int x = getScreenWidth() / (wordLength + 2);
          int y = LinearLayout.LayoutParams.WRAP_CONTENT;
          if (wordLength < 7)
          {
               x = getScreenWidth() / 8;
               y = x;
          }

          answerFieldParams = new LinearLayout.LayoutParams(x, y);

          // The 5-pixel margins are set on the one params object shared by every slot.
          answerFieldParams.setMargins(5, 5, 5, 5);

          for (int i = 0; i < wordOfThisLevel.length(); i++)
          {
               btn = new Button(this);
               btn.setText("");
               btn.setOnClickListener(answerFieldButtonClicked);
               btn.setGravity(Gravity.CENTER);
               btn.setBackgroundResource(R.drawable.action_button);
               btn.setTypeface(Typeface.DEFAULT_BOLD);
               btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
               btn.setTextColor(Color.BLACK);
               btn.setLayoutParams(answerFieldParams);

               // Slots are added in word order, so slot i stands for letter i of the word.
               answerFieldLayout.addView(btn);
               answerButtonsList.add(btn);
          }
     }

     /**
      * Undoes a slot: the first hidden key with the same letter, ignoring case since key text is
      * upper case, is shown again, and the slot is emptied.
      */
     private View.OnClickListener answerFieldButtonClicked = new View.OnClickListener()
     {
          @Override
          public void onClick(View v)
          {

               Button btn = (Button) v;

               for (int i = 0; i < keyBoardButtonsList.size(); i++)
               {
                    if (keyBoardButtonsList.get(i).getText().toString().equalsIgnoreCase
                            (btn.getText().toString()) && keyBoardButtonsList.get(i).getVisibility() == View.INVISIBLE)
                    {
                         Log.v("DEBUG", "keyBoardButtonsList.get(i)=" + keyBoardButtonsList.get(i).getText().toString());
                         keyBoardButtonsList.get(i).setVisibility(View.VISIBLE);
                         break;
                    }
               }

               // The slot is cleared even when no hidden key matched, as for an empty slot.
               btn.setText("");
          }
     };

     /**
      * Spends 100 coins to place one correct letter, then checks the word the same way a key tap
      * does, so a hint can finish a word or the level.
      */
     private View.OnClickListener hintListener = new View.OnClickListener()
     {
          @Override
          public void onClick(View v)
          {

               // Below 100 coins nothing changes and a toast is shown instead.
               if (totalCoins >= 100)
               {


                    totalCoins -= 100;
                    coins_value_tv_main.setText(String.valueOf(totalCoins));

                    // Saves the spend at once, before the letter is placed.
                    saveToDB();

                    String letter = "";

                    for (int i = 0; i < answerButtonsList.size(); i++)
                    {

                         // Fills the first slot that is empty or holds the wrong letter,
                         // overwriting a wrong letter with the correct one after its key is
                         // shown again.
                         if (answerButtonsList.get(i).getText().toString().equals("") ||
                                 !answerButtonsList.get(i).getText().toString().equals(
                                         String.valueOf(wordOfThisLevel.charAt(i))))
                         {
                              // Returns any wrong letter in this slot to the keyboard and empties
                              // the slot before the right letter goes in.
                              answerFieldButtonClicked.onClick(answerButtonsList.get(i));
                              letter = String.valueOf(wordOfThisLevel.charAt(i));
                              answerButtonsList.get(i).setText(letter);
                              break;
                         }
                    }


                    // Hides one visible key with the hinted letter, so key count and filled slots
                    // stay in balance.
                    for (int i = 0; i < keyBoardButtonsList.size(); i++)
                    {
                         if (keyBoardButtonsList.get(i).getText().toString().equalsIgnoreCase(letter)
                                 && keyBoardButtonsList.get(i).getVisibility() == View.VISIBLE)
                         {
                              keyBoardButtonsList.get(i).setVisibility(View.INVISIBLE);
                              break;
                         }
                    }

                    userInputedWord.setLength(0);

                    for (int i = 0; i < answerButtonsList.size(); i++) {
                         userInputedWord.append(answerButtonsList.get(i).getText().toString());
                    }
                    Log.v("DEBUG", "userInputedWord = " + userInputedWord.toString());


                    // Each slot holds at most one character, so the built word reaches the word's
                    // length only once every slot is filled.
                    if (userInputedWord.length() == wordOfThisLevel.length())
                    {
                         if (userInputedWord.toString().equals(wordOfThisLevel))
                         {

                              // Bonus of word length plus 4 seconds, given only while under 40; a
                              // 5-letter word at 25 seconds raises it to 34.
                              if (timer < 40) {
                                   timer += wordOfThisLevel.length() + 4;
                                   timer_bar.setProgress(timer);

                                   updateStars();

                              }

                              Log.v("DEBUG", "correct");
                              // Words 1 to 9 move to the next word; the tenth ends the level.
                              if (wordNumOfThisLvl < 10) {
                                   wordNumOfThisLvl++;
                                   index++;
                                   wordOfThisLevel = words[index];

                                   makeKeyboard(shuffle(wordOfThisLevel), keyBoardLayout);
                                   answerFieldLayout.removeAllViews();
                                   makeAnswerField(wordOfThisLevel.length());
                                   Log.v("DEBUG", "wordNumOfThisLvl = " + wordNumOfThisLvl);

                              } else // complete lvl
                              {
                                   // Same thresholds as updateStars: 30 or more seconds gives '3',
                                   // 20 to 29 gives '2', 10 to 19 gives '1'.
                                   if (timer >= 30) {
                                        starsEarned = '3';
                                   } else if (timer >= 20) {
                                        starsEarned = '2';
                                   } else if (timer >= 10) {
                                        starsEarned = '1';
                                   } else {
                                        starsEarned = '0';
                                   }


                                   // Stops the countdown so the score can no longer change.
                                   t.interrupt();
                                   // Stars and coins are awarded only for improving on the stored
                                   // score.
                                   if (Character.getNumericValue(userHighScore) < Character.getNumericValue(starsEarned)) {
                                        starsPerLvl.setCharAt((chosenLvl - 1), starsEarned);

                                        totalStars += Character.getNumericValue(starsEarned) - Character.getNumericValue(userHighScore);

                                        // Pays 100 coins per star above the old best: old '1' and
                                        // new '3' add 2 stars and 200 coins.
                                        coinsEarned = Character.getNumericValue(starsEarned) * 100 - Character.getNumericValue(userHighScore) * 100;

                                        totalCoins += coinsEarned;
                                   }

                                   // Saves even without improvement, which also stores any coins
                                   // spent on hints.
                                   saveToDB();

                                   if (coinsEarned > 0) {
                                        new ViewDialog(MainActivity.this, starsEarned, String.valueOf(coinsEarned)).showDialog(MainActivity.this);
                                   } else {
                                        new ViewDialog(MainActivity.this, starsEarned, "0").showDialog(MainActivity.this);
                                   }

                              }
                         }

                    }
               } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.not_enough_coins), Toast.LENGTH_SHORT).show();
               }

          }
     };

     /**
      * Reshuffles the current word and empties all slots; rebuilding recreates every key as
      * visible, so all letters return, while the timer keeps running.
      */
     private View.OnClickListener refreshListener = new View.OnClickListener() {
          @Override
          public void onClick(View v)
          {

               makeKeyboard(shuffle(wordOfThisLevel), keyBoardLayout);
               answerFieldLayout.removeAllViews();
               makeAnswerField(wordOfThisLevel.length());
          }
     };

     /**
      * Handles taps on keyboard keys, which register this activity as their listener.
      */
     @Override
     public void onClick(View v)
     {

          // The tag holds the letter in the word's own case, the form the slots and the comparison
          // use.
          String tag = String.valueOf(v.getTag());

          // Hiding the key marks its letter as used until a slot tap or refresh shows it again.
          v.setVisibility(View.INVISIBLE);

          // The letter goes into the leftmost empty slot, so slots fill left to right.
          for (int i = 0; i < answerButtonsList.size(); i++)
          {
               if (answerButtonsList.get(i).getText().toString().equals(""))
               {
                    answerButtonsList.get(i).setText(tag);
                    break;
               }
          }

          userInputedWord.setLength(0);
          for (int i = 0; i < answerButtonsList.size(); i++)
          {
               userInputedWord.append(answerButtonsList.get(i).getText().toString());
          }
          Log.v("DEBUG", "userInputedWord = " + userInputedWord.toString());

          if (userInputedWord.length() == wordOfThisLevel.length())
          {

               // Comparison is case-sensitive; it matches because slots hold the tag characters
               // taken from the word itself.
               if (userInputedWord.toString().equals(wordOfThisLevel))
               {

                    if (timer < 40) {
                         // Same bonus as the hint path: a 6-letter word at 30 seconds raises it to
                         // 40.
                         timer += wordOfThisLevel.length() + 4;
                         timer_bar.setProgress(timer);
                         updateStars();
                    }

                    Log.v("DEBUG", "correct");
                    if (wordNumOfThisLvl < 10) {
                         wordNumOfThisLvl++;
                         index++;
                         wordOfThisLevel = words[index];

                         makeKeyboard(shuffle(wordOfThisLevel), keyBoardLayout);
                         answerFieldLayout.removeAllViews();
                         makeAnswerField(wordOfThisLevel.length());
                         Log.v("DEBUG", "wordNumOfThisLvl = " + wordNumOfThisLvl);

                    } else // complete lvl
                    {
                         if (timer >= 30) {
                              starsEarned = '3';
                         } else if (timer >= 20) {
                              starsEarned = '2';
                         } else if (timer >= 10) {
                              starsEarned = '1';
                         } else {
                              starsEarned = '0';
                         }


                         // Ends the countdown thread; onResume and onDestroy check or repeat this
                         // interrupt.
                         t.interrupt();
                         // Mirrors the hint path: only a better star digit changes starsPerLvl,
                         // the totals and coinsEarned.
                         if (Character.getNumericValue(userHighScore) < Character.getNumericValue(starsEarned)) {
                              starsPerLvl.setCharAt((chosenLvl - 1), starsEarned);

                              totalStars += Character.getNumericValue(starsEarned) - Character.getNumericValue(userHighScore);

                              coinsEarned = Character.getNumericValue(starsEarned) * 100 - Character.getNumericValue(userHighScore) * 100;

                              totalCoins += coinsEarned;
                         }

                         saveToDB();

                         if (coinsEarned > 0) {
                              new ViewDialog(MainActivity.this, starsEarned, String.valueOf(coinsEarned)).showDialog(MainActivity.this);
                         } else {
                              new ViewDialog(MainActivity.this, starsEarned, "0").showDialog(MainActivity.this);
                         }

                    }
               }

          }


     }

     /**
      * Builds an OK/No dialog with a custom coloured title. OK shows the loaded rewarded ad, and
      * each earned reward adds 100 coins, updates the bar and saves.
      */
     public void showRewardedVideoAdDialog(Context context, String title, String msg)
     {
          TextView tv = new TextView(context);
          tv.setText(title);
          tv.setBackgroundColor(Color.parseColor("#0099FF"));
          tv.setPadding(10, 15, 15, 10);
          tv.setGravity(Gravity.CENTER);
          tv.setTextColor(Color.WHITE);
          tv.setTextSize(22);

          AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
          alertDialog.setMessage(msg);
          alertDialog.setCancelable(true);

          alertDialog.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {

               public void onClick(DialogInterface dialog, int which) {
                    // Null means no ad has loaded yet or the last one was already shown, so the
                    // player gets a toast instead.
                    if (mRewardedAd != null) {
                         mRewardedAd.show(MainActivity.this, new OnUserEarnedRewardListener()
                         {
                              @Override
                              public void onUserEarnedReward(RewardItem rewardItem) {
                                   Log.d("DEBUG", "The user earned the reward.");
                                   // The reward is granted in the SDK callback, so closing the ad
                                   // early earns nothing.
                                   totalCoins += 100;
                                   coins_value_tv_main.setText(String.valueOf(totalCoins));
                                   saveToDB();
                              }
                         });
                    } else {
                         Log.d("DEBUG", "The rewarded ad wasn't ready yet.");
                         Toast.makeText(getApplicationContext(), getResources().getString(R.string.ad_not_rdy), Toast.LENGTH_SHORT).show();
                    }
               }

          });

          alertDialog.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {

               public void onClick(DialogInterface dialog, int which)
               {
                    dialog.cancel();
               }

          });

          AlertDialog dialog = alertDialog.create();

          dialog.setCustomTitle(tv);
          dialog.setMessage(msg);
          dialog.show();
          // The message view exists only after show, so its size and gravity are set afterwards.
          TextView messageText = dialog.findViewById(android.R.id.message);
          messageText.setTextSize(22);
          messageText.setGravity(Gravity.CENTER);

     }

     @Override
     protected void onStop() {
          super.onStop();
          Log.v("DEBUG", "MainActivity onStop()");
     }

     @Override
     protected void onPause() {
          super.onPause();
          Log.v("DEBUG", "MainActivity onPause()");
     }

     @Override
     protected void onResume() {
          super.onResume();

          Log.v("DEBUG", "MainActivity onResume\nt.isInterrupted=" + t.isInterrupted());

          // If the timer thread's interrupt flag is still set, waits for it to finish before
          // resuming.
          if (t.isInterrupted()) {
               try {
                    t.join();
               } catch (InterruptedException e) {
                    e.printStackTrace();
               }
          }

     }

     @Override
     protected void onDestroy() {
          super.onDestroy();
          // Stops the countdown so the thread does not keep posting updates after the activity is
          // gone.
          t.interrupt();
          Log.v("DEBUG", "MainActivity onDestroy() t.interrupt() called. t.isInterrupted()=" + t.isInterrupted());
     }

     /**
      * Writes the star and coin totals and this category's per-level string. The update has no
      * where clause, so it changes every row of the table.
      */
     void saveToDB()
     {
          ContentValues values = new ContentValues();

          values.put(DBHelper.COLUMN_STARS, totalStars);
          values.put(DBHelper.COLUMN_COINS, totalCoins);

          // Only the current category's column is written; the others keep their stored values.
          if (chosenCategory == 0) {
               values.put(DBHelper.COLUMN_ONE, starsPerLvl.toString());
          } else if (chosenCategory == 1) {
               values.put(DBHelper.COLUMN_TWO, starsPerLvl.toString());
          } else if (chosenCategory == 2) {
               values.put(DBHelper.COLUMN_THREE, starsPerLvl.toString());
          } else if (chosenCategory == 3) {
               values.put(DBHelper.COLUMN_FOUR, starsPerLvl.toString());
          } else if (chosenCategory == 4) {
               values.put(DBHelper.COLUMN_FIVE, starsPerLvl.toString());
          }

          SQLiteDatabase db = dbHelper.getWritableDatabase();
          db.update(DBHelper.TABLE_DATA, values, null, null);
          // The helper is closed after each save and reopened by the next one.
          dbHelper.close();

          Log.v("DB", "saveToDB()  totalStars = " + totalStars + "| totalCoins = " + totalCoins + "| userHighScore = " + starsPerLvl.toString());
     }


     /**
      * Reads totals and this category's per-level string from the table's first row, then takes
      * the current level's digit as the score to beat.
      */
     void loadFromDB()
     {
          SQLiteDatabase db = dbHelper.getReadableDatabase();
          Cursor c = db.rawQuery("SELECT * FROM " + DBHelper.TABLE_DATA, null);
          // Only the first row is used, matching saveToDB, which writes every row.
          c.moveToFirst();

          totalStars = c.getInt(c.getColumnIndex(DBHelper.COLUMN_STARS));
          totalCoins = c.getInt(c.getColumnIndex(DBHelper.COLUMN_COINS));

          if (chosenCategory == 0) {
               starsPerLvl = new StringBuilder(c.getString(c.getColumnIndex(DBHelper.COLUMN_ONE)));
               // chosenLvl - 1 must fall inside the stored string, since each level has one digit.
               userHighScore = starsPerLvl.charAt(chosenLvl - 1);
          } else if (chosenCategory == 1) {
               starsPerLvl = new StringBuilder(c.getString(c.getColumnIndex(DBHelper.COLUMN_TWO)));
               userHighScore = starsPerLvl.charAt(chosenLvl - 1);
          } else if (chosenCategory == 2) {
               starsPerLvl = new StringBuilder(c.getString(c.getColumnIndex(DBHelper.COLUMN_THREE)));
               userHighScore = starsPerLvl.charAt(chosenLvl - 1);
          } else if (chosenCategory == 3) {
               starsPerLvl = new StringBuilder(c.getString(c.getColumnIndex(DBHelper.COLUMN_FOUR)));
               userHighScore = starsPerLvl.charAt(chosenLvl - 1);
          } else if (chosenCategory == 4) {
               starsPerLvl = new StringBuilder(c.getString(c.getColumnIndex(DBHelper.COLUMN_FIVE)));
               userHighScore = starsPerLvl.charAt(chosenLvl - 1);
          }

          c.close();
          dbHelper.close();


          Log.v("DEBUG", "loadFromDB() totalStars = " + totalStars + "| totalCoins = " + totalCoins + "| userHighScore = " + userHighScore);
     }

     public static int getScreenWidth() {
          // Width in pixels of the whole display, from system resources rather than this window.
          return Resources.getSystem().getDisplayMetrics().widthPixels;
     }

     public static int getScreenHeight() {
          return Resources.getSystem().getDisplayMetrics().heightPixels;
     }

}
