#!/bin/sh -e
# Builds the app and starts it in its test.
npm install
mkdir -p target && cd target
C=../node_modules/@capacitor/android/capacitor/src/main
mvn -q dependency:copy -Dartifact=org.apache.ivy:ivy:2.5.2 -DoutputDirectory=.
java -jar ivy-2.5.2.jar -ivy ../ivy.xml -retrieve '[artifact]-[revision].[ext]'
for a in *.aar; do d=${a%.aar}; unzip -qo $a -d $d; P=$P:$(grep -o 'package="[^"]*' $d/AndroidManifest.xml | cut -c10-); done
n=0; for d in */res $C/res ../src/main/res; do n=$((n+1)); aapt2 compile --dir $d -o res$n.zip; done
awk '/class/{t=$5}/=/{if(t=="style")gsub("_",".",$4);printf "com.wellaria.app:%s/%s=0x%x\n",t,$4,$6}' ../src/main/java/com/wellaria/app/R.java >ids
aapt2 link -I android-all-*.jar --manifest ../src/main/AndroidManifest.xml --stable-ids ids -A ../src/main/assets -A $C/assets --java . --extra-packages com.getcapacitor.android$P res*.zip -o app.ap_
rm com/wellaria/app/R.java
CP=$(ls *.jar */classes.jar | tr '\n' :)
javac -d . -cp $CP $(find ../src $C/java . -name '*.java')
java -cp .:../src/test/resources:$CP org.junit.runner.JUnitCore com.wellaria.app.MainActivityTest
