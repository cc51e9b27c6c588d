/*
 * One CompletionListener class whose behaviour depends on kind. Kinds 0 and 1 treat owner as an
 * AppointmentModule: both callbacks first call onOperationComplete, then forward the outcome to
 * argument, cast to CompletionListener for kind 0 and ChannelCompletionListener for kind 1. Any
 * other kind handles only failure: it treats owner as an OpenPlaceSelectionAction and argument as
 * an ErrorConsumer, logs a re-enter failure and reports it to the action's channel with code
 * 91004. For those kinds onSuccess does nothing.
 */
package app.prilazo;

import app.text.StringUtils;
import common.ClientLog;

import io.ably.lib.realtime.CompletionListener;

import java.util.Locale;

import types.ErrorConsumer;
import types.ErrorDetails;

public final class ChannelCompletionListener implements CompletionListener {
   public final int kind;
   public final Object owner;
   public final Object argument;

   public ChannelCompletionListener(int kind, Object owner, Object argument) {
      this.kind = kind;
      this.owner = owner;
      this.argument = argument;
   }

   private void doNothing() {}

   @Override
   public void c(ErrorDetails error) {
      switch(this.kind) {
      case 0:
         ((AppointmentModule) owner).onOperationComplete();
         AppointmentModule.notifyError((CompletionListener) argument, error);
         return;
      case 1:
         ((AppointmentModule) owner).onOperationComplete();
         AppointmentModule.notifyError((ChannelCompletionListener) argument, error);
         return;
      default:
         Locale locale = Locale.ROOT;
         String clientId = ((ErrorConsumer) argument).clientId;
         OpenPlaceSelectionAction action = (OpenPlaceSelectionAction) this.owner;
         String channelName = action.channel.name;
         String reason = error.message;
         // For clientId c1, channel ch and reason timeout this yields "Cannot automatically
         // re-enter c1 on channel ch (timeout)".
         String message = StringUtils.appendAndBuild(StringUtils.newBuilder("Cannot automatically re-enter ", clientId, " on channel ", channelName, " ("), reason, ")");
         ClientLog.error(OpenPlaceSelectionAction.TAG, message);
         ErrorDetails failure = new ErrorDetails(message, 91004);
         action.channel.reportError(failure, true);
      }

   }

   @Override
   public void onSuccess() {
      switch(this.kind) {
      case 0:
         ((AppointmentModule) owner).onOperationComplete();
         AppointmentModule.notifySuccess((CompletionListener) argument);
         return;
      case 1:
         ((AppointmentModule) owner).onOperationComplete();
         AppointmentModule.notifySuccess((ChannelCompletionListener) argument);
      default:
      }
   }
}
