// Stand-in for the Facebook SDK (not available here): the game request dialog shows its screen (request code 64210);
// when the host returns RESULT_OK the request goes to the recipients named, or else to the stand-in user's friends
// that the filter picks (GraphServer), and the result lists them; RESULT_CANCELED cancels, any other result is an error.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.CallbackManagerImpl;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphServer;
import com.facebook.share.model.GameRequestContent;

import java.util.List;

public class GameRequestDialog {
    public static final class Result {
        private final List<String> requestRecipients;

        Result(List<String> requestRecipients) {
            this.requestRecipients = requestRecipients;
        }

        public List<String> getRequestRecipients() {
            return requestRecipients;
        }
    }

    private final Activity activity;
    private GameRequestContent content;

    public GameRequestDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Result> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(CallbackManagerImpl.GAME_REQUEST, new CallbackManagerImpl.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    GameRequestContent.Filters filters = content.getFilters();
                    callback.onSuccess(new Result(content.getRecipients() != null ? content.getRecipients()
                            : GraphServer.friends(filters == null ? null : filters == GameRequestContent.Filters.APP_USERS)));
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                } else {
                    callback.onError(new FacebookException("Game request failed with result code " + resultCode));
                }
                return true;
            }
        });
    }

    public void show(GameRequestContent content) {
        this.content = content;
        CallbackManagerImpl.startDialog(activity, CallbackManagerImpl.GAME_REQUEST,
                new Intent().putExtra("title", content.getTitle()).putExtra("message", content.getMessage()));
    }
}
