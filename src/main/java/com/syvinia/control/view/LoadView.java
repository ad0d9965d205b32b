/*
 * Loading panel inflated from XML that switches among four child panels: an animated spinner, a
 * no-internet notice, a no-result notice and an error notice. onFinishInflate looks up the
 * children and the spinner's frame animation once, so every public method must run after inflation
 * has finished. startLoadView shows the view and the spinner. stopLoadView hides all four panels.
 * Each show method makes exactly one panel visible and hides the other three.
 */
package com.syvinia.control.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvinia.R;

public class LoadView extends RelativeLayout
{

    private LinearLayout load_animation;

    private RelativeLayout load_no_internet_rl;

    private LinearLayout load_nointent_refresh;

    private LinearLayout load_nointent_setting;

    private RelativeLayout load_noresult_rl;

    private TextView load_noresult_text;

    private RelativeLayout load_error_rl;

    private Button load_error_btn;

    private ImageView loadImage;

    private AnimationDrawable animationDrawable;

    private Context context;

    /**
     * The layout inflater calls this two-argument constructor, so the view is declared in XML. The
     * children do not exist yet at this point.
     */
    public LoadView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
    }
    
    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        
        load_animation = (LinearLayout)findViewById(R.id.load_animation);
        
        loadImage = (ImageView)findViewById(R.id.loading_iv);
        
        // The background of the loading image must be an AnimationDrawable in the layout, or this
        // cast throws ClassCastException during inflation.
        animationDrawable = (AnimationDrawable)loadImage.getBackground();
        
        load_no_internet_rl = (RelativeLayout)findViewById(R.id.load_no_internet_rl);
        
        load_nointent_refresh = (LinearLayout)findViewById(R.id.load_nointent_refresh);
        
        load_nointent_setting = (LinearLayout)findViewById(R.id.load_nointent_setting);
        
        load_noresult_rl = (RelativeLayout)findViewById(R.id.load_noresult_rl);
        
        load_noresult_text = (TextView)findViewById(R.id.load_noresult_text);
        
        load_error_rl = (RelativeLayout)findViewById(R.id.load_error_rl);
        
        load_error_btn = (Button)findViewById(R.id.load_error_btn);
        
    }
    
    public void startLoadView(){
        // Makes the whole view visible as well, because a visible spinner inside a hidden layout
        // would still not show.
        setVisibility(View.VISIBLE);
        load_animation.setVisibility(View.VISIBLE);
        load_no_internet_rl.setVisibility(View.GONE);
        load_noresult_rl.setVisibility(View.GONE);
        load_error_rl.setVisibility(View.GONE);
        // Clears any click handler on the spinner area, so taps while loading do nothing.
        load_animation.setOnClickListener(null);
        // The start is posted to the image's message queue so that it runs after the current pass,
        // once the drawable is attached and able to animate.
        loadImage.post(new Runnable()
        {
            
            public void run()
            {
                animationDrawable.start();
            }
        });
    }
    
    public void stopLoadView(){
        // Hides every child panel but leaves this view's own visibility unchanged. The stop is
        // posted too, so it runs after any start still waiting in the queue.
        load_animation.setVisibility(View.GONE);
        load_no_internet_rl.setVisibility(View.GONE);
        load_noresult_rl.setVisibility(View.GONE);
        load_error_rl.setVisibility(View.GONE);
        loadImage.post(new Runnable()
        {
            
            public void run()
            {
                animationDrawable.stop();
            }
        });
    }
    
    public void showNoInternet(){
        load_animation.setVisibility(View.GONE);
        load_no_internet_rl.setVisibility(View.VISIBLE);
        load_noresult_rl.setVisibility(View.GONE);
        load_error_rl.setVisibility(View.GONE);
    }
    
    public void showNoResult(){
        load_animation.setVisibility(View.GONE);
        load_no_internet_rl.setVisibility(View.GONE);
        load_noresult_rl.setVisibility(View.VISIBLE);
        load_error_rl.setVisibility(View.GONE);
    }
    
    public void showErrorResult(){
        load_animation.setVisibility(View.GONE);
        load_no_internet_rl.setVisibility(View.GONE);
        load_noresult_rl.setVisibility(View.GONE);
        load_error_rl.setVisibility(View.VISIBLE);
    }
   
}
